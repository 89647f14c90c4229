package com.df.ui.util;

import android.content.Context;

import com.calretor.office.util.PrefsUtils;

/**
 * The app's "AccessToken" preferences, under the names the df screens use (PrefsUtils of the program).
 */
public class PrefUtil extends PrefsUtils {

	public static String getString(Context context, String key, String defValue) {
		return getString2(context, key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		putString2(context, key, value);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getBoolean2(context, key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		putBoolean2(context, key, value);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getInt2(context, key, defValue);
	}

	public static int get(Context context, String key, int defValue) {
		return getInt2(context, key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		putInt2(context, key, value);
	}
}
