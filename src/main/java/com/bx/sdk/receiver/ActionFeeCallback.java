package com.bx.sdk.receiver;

import com.bx.sdk.Fee;

import java.util.Map;

/** What ActionFee reports back to the pay that started it. */
public interface ActionFeeCallback {
	void verify(Map<String, String> resultJSON);

	void pay(Fee fee);

	void closeProgressDialog();

	void tel(Map<String, String> resultJSON);
}
