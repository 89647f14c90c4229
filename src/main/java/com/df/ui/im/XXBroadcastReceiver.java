/*
 * Reacts to system broadcasts for the chat service: a connectivity change is passed to every
 * registered listener, a shutdown stops XXService, and any other action starts XXService with the
 * boot-completed action.
 */
package com.df.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import android.util.Log;
import com.df.ui.im.service.XXService;

import java.util.ArrayList;
import java.util.Iterator;

public class XXBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Shared static list that activities join in onResume and leave in onPause; each element is
	 * cast to TextImgClickListener when a connectivity change arrives.
	 */
	public static ArrayList connectionListeners = new ArrayList();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
			if (connectionListeners.size() > 0) {
				Iterator it = connectionListeners.iterator();
				while (it.hasNext()) {
					TextImgClickListener cl = (TextImgClickListener) it.next();
					cl.onNetworkChanged();
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
			Log.i("XXBroadcastReceiver", "shutdown: stop XXService");
			context.stopService(new Intent(context, XXService.class));
		} else {
			Intent serviceIntent = new Intent(context, XXService.class);
			serviceIntent.setAction("com.df.ui.im.action.BOOT_COMPLETED");
			context.startService(serviceIntent);
		}
	}
}
