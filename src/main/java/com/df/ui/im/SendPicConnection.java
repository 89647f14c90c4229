package com.df.ui.im;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.df.ui.im.service.XXService;

/**
 * Binds the picture preview to XXService, which sends the picture.
 */
class SendPicConnection implements ServiceConnection {

	private final SendPicActivity activity;

	SendPicConnection(SendPicActivity activity) {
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
