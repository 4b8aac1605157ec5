/*
 * Provides two checks: whether a network is connected, and whether the pay server, asked with
 * command 207, reports an order as paid.
 */
package com.bx.sdk.pay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bx.sdk.config.Config;
import com.bx.sdk.config.Env;
import com.bx.sdk.data.LoadData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RingSton {
	/** Whether the active network is connected. */
	public boolean checkNetWork() {
		ConnectivityManager cm = (ConnectivityManager) Config.globalContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/** Asks the pay server, off the main thread, whether the order is paid; waits for the answer. */
	public boolean checkBookNo(String bookNo) {
		final Map<String, String> request = new HashMap<String, String>(Env.phoneStatus);
		request.put("cmdType", "207");
		request.put("bookNo", bookNo);
		final JSONObject[] reply = new JSONObject[1];
		Thread t = new Thread() {
			public void run() {
				reply[0] = LoadData.post(request);
			}
		};
		t.start();
		try {
			// Blocks the caller for as long as the request takes, bounded by LoadData's connect
			// and read timeouts.
			t.join();
		} catch (InterruptedException e) {
			// An interruption counts as not paid.
			return false;
		}
		JSONObject fee = reply[0].optJSONObject("fee");
		// Only a fee whose state is "pass" counts. An httpError reply has no fee, so a network
		// failure reads as unpaid.
		return fee != null && "pass".equals(fee.optString("state"));
	}
}
