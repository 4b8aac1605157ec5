package com.bx.sdk.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.util.Map;

import org.json.JSONObject;

public class Config {
	/** The Context for code that is handed none; set by Pay.init. */
	public static Context globalContext;

	/** The map as a JSON object in Base64; "" for null. */
	public static String MapToJsonBase64(Map<String, String> map) {
		if (map == null) {
			return "";
		}
		return Base64.encodeToString(new JSONObject(map).toString().getBytes(), Base64.NO_WRAP);
	}

	/** A value of the manifest's application meta-data, as a String. */
	public static String metaData(Context context, String name) {
		try {
			return String.valueOf(context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name));
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
