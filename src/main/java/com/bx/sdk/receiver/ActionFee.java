/*
 * Handles one SMS at a time. send stores the fee, registers this receiver for its own sent
 * broadcast and hands the SMS to SmsManager. The send result comes back as that broadcast, and
 * onReceive turns it into the fee's result.
 */
package com.bx.sdk.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.bx.sdk.Fee;

/** Sends a fee's SMS and reports, once it is sent or has failed, through the callback's pay(fee). */
public class ActionFee extends BroadcastReceiver {
	private static final String SMS_SENT = "com.bx.sdk.SMS_SENT";
	private final Context context;
	private final ActionFeeCallback callback;
	private Fee fee;

	public ActionFee(Context context, ActionFeeCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void send(Fee fee, String port, String sms) {
		this.fee = fee;
		// Registered on each send and unregistered on the first broadcast, so each send produces
		// one report.
		context.registerReceiver(this, new IntentFilter(SMS_SENT));
		// Uses request code 0 and no flags, so every send reuses one PendingIntent for the same
		// action.
		PendingIntent sent = PendingIntent.getBroadcast(context, 0, new Intent(SMS_SENT), 0);
		SmsManager.getDefault().sendTextMessage(port, null, sms, sent, null);
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		context.unregisterReceiver(this);
		// Only RESULT_OK counts as success. Any error code, e.g. RESULT_ERROR_NO_SERVICE, is a
		// failed pay.
		if (getResultCode() == Activity.RESULT_OK) {
			fee.setLocationResult("success");
			fee.setLocationShowMsg("支付成功");
		} else {
			fee.setLocationResult("fail");
			fee.setLocationShowMsg("短信发送失败，支付失败");
		}
		// TelPay's -9 handling shows the result without dismissing its progress dialog, so it
		// depends on this close happening first.
		callback.closeProgressDialog();
		callback.pay(fee);
	}
}
