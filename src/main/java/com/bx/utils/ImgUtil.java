package com.bx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bx.sdk.config.Config;

import java.io.IOException;
import java.io.InputStream;

public class ImgUtil {
	/** The Bitmap of that asset; null when it is missing. */
	public static Bitmap imgByName(String name) {
		try {
			InputStream in = Config.globalContext.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
