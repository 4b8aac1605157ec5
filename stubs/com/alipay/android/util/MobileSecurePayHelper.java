// Stand-in for Alipay's installer check: the stand-in secure-pay app (MobileSecurePayer) is always there.
package com.alipay.android.util;

import android.content.Context;

public class MobileSecurePayHelper {
	public MobileSecurePayHelper(Context context) {
	}

	public boolean detectMobile_sp() {
		return true;
	}
}
