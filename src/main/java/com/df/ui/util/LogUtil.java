package com.df.ui.util;

import android.util.Log;

/**
 * Debug log of the df screens (tag "df" when none is given).
 */
public class LogUtil {

	private static final String TAG = "df";

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		log(TAG, msg);
	}

	public static void debug(String msg) {
		log(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		log(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String msg) {
		i(msg);
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}
}
