package com.bx.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.sdk.Fee;
import com.bx.sdk.config.Env;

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
		LinearLayout dialogLinearLayout = super.setHeadWindows();
		TextView msgTextView = new TextView(getContext());
		msgTextView.setTextColor(Color.parseColor("#3B3B3B"));
		msgTextView.setPadding(20, 20, 20, 20);
		msgTextView.setText(fee.getLocationShowMsg());
		dialogLinearLayout.addView(msgTextView);
		Button yesButton = new Button(getContext());
		yesButton.setText("确定");
		yesButton.setOnClickListener(buttonYesListener);
		dialogLinearLayout.addView(yesButton);
		setContentView(dialogLinearLayout, new LinearLayout.LayoutParams(Env.w * 240 / Env.wb,
				LayoutParams.WRAP_CONTENT));
	}
}
