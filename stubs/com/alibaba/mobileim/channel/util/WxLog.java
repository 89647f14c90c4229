// Stand-in for the OpenIM SDK's log helper com.alibaba.mobileim.channel.util.WxLog: writes to android.util.Log.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class WxLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void w(String tag, Throwable e) {
		Log.w(tag, e);
	}
}
