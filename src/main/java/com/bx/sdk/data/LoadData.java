/*
 * Talks to the pay server. Each request is the shared phone status plus the command's own fields,
 * posted as JSON to the manifest's BX_PAY_URL. The reply comes back as JSON. load does this on a
 * new thread and delivers the reply to a Handler; post is the blocking call that RingSton also
 * uses.
 */
package com.bx.sdk.data;

import android.os.Handler;
import android.os.Message;

import com.bx.sdk.config.Config;
import com.bx.sdk.config.Env;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoadData {
	/** Posts the request off the main thread and hands the reply to the handler as message -2. */
	public void load(final Handler handler, CMDParameter cmdParameter) {
		// A snapshot taken on the caller's thread, so later phoneStatus changes don't reach this
		// request. The command's fields override phone fields with the same key.
		final Map<String, String> request = new HashMap<String, String>(Env.phoneStatus);
		request.putAll(cmdParameter.getMap());
		// The thread is an anonymous class inside LoadData. Phone.loading in the tests looks for
		// its class name to tell that a request is in flight.
		new Thread() {
			public void run() {
				handler.sendMessage(Message.obtain(handler, -2, post(request)));
			}
		}.start();
	}

	/** The pay server's answer as JSON; one holding "httpError" when it can't be had. */
	public static JSONObject post(Map<String, String> request) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					Config.metaData(Config.globalContext, "BX_PAY_URL")).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(new JSONObject(request).toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			conn.disconnect();
			return new JSONObject(reply.toString("UTF-8"));
		} catch (Exception e) {
			// Any failure becomes this one-key object: a timeout, an error status (getInputStream
			// throws for those), or a reply that is not a JSON object.
			return new JSONObject(Collections.singletonMap("httpError", String.valueOf(e)));
		}
	}
}
