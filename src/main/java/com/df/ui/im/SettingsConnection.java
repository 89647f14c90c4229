package com.df.ui.im;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.df.ui.im.service.XXService;

/**
 * Binds the chat settings to XXService.
 */
class SettingsConnection implements ServiceConnection {

	private final SettingsActivity activity;

	SettingsConnection(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		activity.service = ((XXService.XXBinder) binder).getService();
		activity.service.registerStatusListener(activity);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (activity.service != null) {
			activity.service.unRegisterStatusListener(activity);
			activity.service = null;
		}
	}
}
