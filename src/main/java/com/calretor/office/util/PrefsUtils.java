/*
 * Reads and writes typed values in the single private preferences file named AccessToken; every
 * getter falls back to the given default when the key is absent, and every setter commits
 * synchronously, so the value is on disk when the call returns.
 */
package com.calretor.office.util;

import android.content.Context;

public class PrefsUtils {

	public static String getString2(Context context, String key,
			String defValue) {
		return context.getSharedPreferences("AccessToken",
				Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putString2(Context context, String key,
			String value) {
		// Reading a key with a getter of another type than it was stored with makes
		// SharedPreferences throw ClassCastException.
		context.getSharedPreferences("AccessToken", Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	public static boolean getBoolean2(Context context, String key,
			boolean defValue) {
		return context.getSharedPreferences("AccessToken",
				Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void putBoolean2(Context context, String key,
			boolean value) {
		context.getSharedPreferences("AccessToken", Context.MODE_PRIVATE)
				.edit().putBoolean(key, value).commit();
	}

	public static void putInt2(Context context, String key,
			int value) {
		context.getSharedPreferences("AccessToken", Context.MODE_PRIVATE)
				.edit().putInt(key, value).commit();
	}

	public static int getInt2(Context context, String key,
			int defValue) {
		return context.getSharedPreferences("AccessToken",
				Context.MODE_PRIVATE).getInt(key, defValue);
	}
	
	public static void putLong2(Context context, String key,
			long value) {
		context.getSharedPreferences("AccessToken", Context.MODE_PRIVATE)
				.edit().putLong(key, value).commit();
	}

	public static long getLong2(Context context, String key,
			long defValue) {
		return context.getSharedPreferences("AccessToken",
				Context.MODE_PRIVATE).getLong(key, defValue);
	}

}
