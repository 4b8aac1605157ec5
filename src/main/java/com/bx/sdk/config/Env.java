/*
 * Static state shared across the SDK: the phoneStatus map that every pay-server request starts
 * from, the screen size, and the PayLog line written for each pay's outcome. loadPhoneStatus and
 * encryptAppCode fill the map, and pays add to it.
 */
package com.bx.sdk.config;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bx.sdk.Fee;

import java.util.HashMap;
import java.util.Map;

public class Env {
	/** What the pay server is told of this phone and this purchase. */
	public static Map<String, String> phoneStatus = new HashMap<String, String>();
	/** The screen's pixels, and the design size that the dialogs are laid out for. */
	public static int w, h;
	/**
	 * Fixed at 480 by 800, unlike w and h, which loadPhoneStatus reads from the display.
	 */
	public static int wb = 480, hb = 800;

	public static void loadPhoneStatus(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		// A phone without a SIM gives a null subscriber id, which is sent as "".
		phoneStatus.put("imsi", imsi == null ? "" : imsi);
		phoneStatus.put("ua", Build.MODEL);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		w = dm.widthPixels;
		h = dm.heightPixels;
	}

	public static void encryptAppCode(String appId, String channelCode) {
		phoneStatus.put("appId", appId);
		phoneStatus.put("channelCode", channelCode);
	}

	public static void inPayLog(Fee fee, String result, String msg) {
		log("wpay", fee, result, msg);
	}

	public static void inThirdPayLog(Fee fee, String result, String msg) {
		log("alipay", fee, result, msg);
	}

	private static void log(String payTool, Fee fee, String result, String msg) {
		// Writes one line per result, e.g. "order=1 payTool=wpay price=4.00 result=fail msg=...".
		// A null logCode or cost prints as "null".
		Log.i("PayLog", "order=" + fee.getLogCode() + " payTool=" + payTool + " price=" + fee.getCost()
				+ " result=" + result + " msg=" + msg);
	}
}
