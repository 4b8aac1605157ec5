// Stand-in for the Alipay secure-pay app: it takes the order and answers unpaid (4006),
// unless a test has set the answer it gives next.
package com.alipay.android.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MobileSecurePayer {
	/** The order that the app was last handed. */
	public static String lastInfo;
	/** The next answer, set by a test only; used once. */
	public static String answer;

	public boolean pay(String info, Handler handler, int what, Activity activity) {
		lastInfo = info;
		String result = answer != null ? answer : "resultStatus={4006};memo={订单支付失败};result={}";
		answer = null;
		handler.sendMessage(Message.obtain(handler, what, result));
		return true;
	}
}
