package com.bx.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bx.sdk.config.Env;

/** Waiting for the pay server: the header, a spinning ProgressBar and the message. */
public class ProgressDialog extends WPUi {
	private String msg;

	public ProgressDialog(Context context) {
		super(context);
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout dialogLinearLayout = super.setHeadWindows();
		dialogLinearLayout.addView(new ProgressBar(getContext()));
		TextView msgTextView = new TextView(getContext());
		msgTextView.setTextColor(Color.parseColor("#3B3B3B"));
		msgTextView.setPadding(20, 20, 20, 20);
		msgTextView.setText(msg);
		dialogLinearLayout.addView(msgTextView);
		setContentView(dialogLinearLayout, new LinearLayout.LayoutParams(Env.w * 240 / Env.wb,
				LayoutParams.WRAP_CONTENT));
	}
}
