package com.df.ui.trends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calretor.office.R;

/**
 * The storage went away (unmounted, ejected): the album list closes; it came back or a scan ended:
 * the list is built again.
 */
class MediaMountReceiver extends BroadcastReceiver {

	private final AlbumImageListActivity activity;

	MediaMountReceiver(AlbumImageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)) {
			Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_LONG).show();
			activity.finish();
		} else if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
			activity.recreate();
		}
	}
}
