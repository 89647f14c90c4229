/*
 * Reports whether the device has an active network that is available, returning false when there
 * is no active network at all.
 */
package com.calretor.office.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {
	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != cm.getActiveNetworkInfo()) {
			return cm.getActiveNetworkInfo().isAvailable();
		} else {
			return false;
		}
	}
}
