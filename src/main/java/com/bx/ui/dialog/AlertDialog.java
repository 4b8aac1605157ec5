package com.bx.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.bx.sdk.Fee;

/** The pay result: the header, the fee's message and a 确定 button that runs buttonYesListener. */
public class AlertDialog extends WPUi {
	private Fee fee;

	public AlertDialog(Context context) {
		super(context);
	}

	public void setFee(Fee fee) {
		this.fee = fee;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button yesButton = new Button(getContext());
		yesButton.setText("确定");
		yesButton.setOnClickListener(buttonYesListener);
		setContentUnderHead(messageTextView(fee.getLocationShowMsg()), yesButton);
	}
}
