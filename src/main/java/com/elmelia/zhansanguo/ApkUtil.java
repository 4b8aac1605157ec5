package com.elmelia.zhansanguo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class ApkUtil {
	/** The package's first signing certificate as toCharsString(); null when the package or its signature is missing. */
	public static String getSignature(Context context, String pkg) {
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
			return signatures == null || signatures.length == 0 ? null : signatures[0].toCharsString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
