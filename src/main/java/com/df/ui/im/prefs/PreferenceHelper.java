package com.df.ui.im.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings (preferences file "im_settings"): ringtone, vibration_list, led, ticker (show
 * new messages), show_my_head, reconnect, auto_start.
 */
public class PreferenceHelper {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("im_settings", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
