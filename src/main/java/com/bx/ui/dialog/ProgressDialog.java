package com.bx.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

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
		setContentUnderHead(new ProgressBar(getContext()), messageTextView(msg));
	}
}
