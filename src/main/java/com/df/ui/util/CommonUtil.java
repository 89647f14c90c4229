package com.df.ui.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.calretor.office.util.EmailValidator;
import com.df.bg.util.InputValidator;

import java.io.ByteArrayOutputStream;

/**
 * Small helpers of the df screens.
 */
public class CommonUtil {

	private static long lastClickTime;

	/** True for a second click within 800 ms of the last one. */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 800;
		lastClickTime = now;
		return fast;
	}

	/** The bitmap as base64 JPEG text (no line breaks). */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static boolean isMobileNumber(String text) {
		return InputValidator.isMobile(text);
	}

	public static boolean isValidEmail(String text) {
		return EmailValidator.isValid(text);
	}
}
