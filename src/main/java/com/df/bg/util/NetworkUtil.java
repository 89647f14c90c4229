package com.df.bg.util;

import android.content.Context;

import com.calretor.office.util.NetworkUtils;

/**
 * Whether a network is available, under the names the df screens use (NetworkUtils of the program).
 */
public class NetworkUtil extends NetworkUtils {

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}
}
