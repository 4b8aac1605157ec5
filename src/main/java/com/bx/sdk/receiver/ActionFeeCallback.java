package com.bx.sdk.receiver;

import com.bx.sdk.Fee;

import java.util.Map;

/** What ActionFee reports back to the pay that started it. */
public interface ActionFeeCallback {
	void verfiy(Map<String, String> resultJSON);

	void pay(Fee fee);

	void closeProgressDialog();

	void tel(Map<String, String> resultJSON);
}
