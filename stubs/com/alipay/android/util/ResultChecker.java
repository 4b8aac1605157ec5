// Stand-in for Alipay's answer checker: verifies the sign that the secure-pay app's result carries.
package com.alipay.android.util;

public class ResultChecker {
	private final String result;

	public ResultChecker(String result) {
		this.result = result;
	}

	/** 1 when the result carries a sign that does not verify with RSA_ALIPAY_PUBLIC, else 0. */
	public int checkSign() {
		int start = result.indexOf("result={");
		int signType = result.indexOf("&sign_type=", start);
		int sign = result.indexOf("&sign=\"", start);
		if (start < 0 || signType < 0 || sign < 0) {
			return 0;
		}
		String content = result.substring(start + "result={".length(), signType);
		String value = result.substring(sign + "&sign=\"".length(), result.indexOf('"', sign + "&sign=\"".length()));
		return Rsa.verify(content, value, PartnerConfig.RSA_ALIPAY_PUBLIC) ? 0 : 1;
	}
}
