package com.df.ui.im.util;

import android.content.Context;

/**
 * The network type under the name the recent chats use (NetworkUtil.getNetworkState: 0 none).
 */
public class ConnectivityChecker extends NetworkUtil {

	public static int getNetworkType(Context context) {
		return getNetworkState(context);
	}
}
