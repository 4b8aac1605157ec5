/*
 * Reads the app id and channel from the manifest once. Each pay call then starts a new Pay and
 * passes the result map that Pay posts back to the game's callback.
 */
package com.bx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bx.sdk.Pay;
import com.bx.sdk.config.Config;

import java.util.Map;

/** The game's door to the pay SDK: pays a pay code and hands the result to the callback. */
public class Unity3dBXPay {
	public interface PayCallback {
		void pay(Map<String, String> resultInfo);
	}

	private final Context context;
	private final String appId;
	private final String channelCode;

	public Unity3dBXPay(Context context) {
		this.context = context;
		// A key that is missing from the meta-data comes back as the text "null", because
		// Config.metaData passes the value through String.valueOf.
		appId = Config.metaData(context, "BX_APPID");
		channelCode = Config.metaData(context, "BX_CHANNEL");
	}

	public void pay(String payCode, final PayCallback callback) {
		Pay pay = new Pay();
		// This Handler binds to the calling thread's Looper, so pay must run on a thread that has
		// one, and the callback then runs on that thread.
		pay.init(new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				if (msg.what == Pay.CALLBACK_DATA_PAY) {
					callback.pay((Map<String, String>) msg.obj);
				}
			}
		}, context, appId, channelCode);
		pay.pay(payCode);
	}
}
