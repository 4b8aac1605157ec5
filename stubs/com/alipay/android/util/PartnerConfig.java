// Stand-in for Alipay's partner settings helper: holds the keys that the pay server hands out.
package com.alipay.android.util;

import java.util.Map;

public class PartnerConfig {
	public static String PARTNER;
	public static String SELLER;
	public static String RSA_PRIVATE;
	public static String RSA_ALIPAY_PUBLIC;
	public static String NOTIFY_URL;

	public static void init(Map<String, String> config) {
		PARTNER = config.get("PARTNER");
		SELLER = config.get("SELLER");
		RSA_PRIVATE = config.get("RSA_PRIVATE");
		RSA_ALIPAY_PUBLIC = config.get("RSA_ALIPAY_PUBLIC");
		NOTIFY_URL = config.get("NOTIFY_URL");
	}
}
