package com.df.ui.im.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state as the chat screens read it: 0 none, 1 Wi-Fi, 2 mobile or any other network.
 */
public class NetworkUtil extends com.df.bg.util.NetworkUtil {

	public static int getNetworkState(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
