package com.df.ui.trends;

import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to look at the mounted storage again (new pictures then come into the
 * albums; the list reloads when the scan is done, see MediaMountReceiver).
 */
class AlbumScanThread extends Thread {

	private final AlbumImageListActivity activity;

	AlbumScanThread(AlbumImageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String path = activity.mountedPath != null ? activity.mountedPath : activity.sdcardRoot;
		MediaScannerConnection.scanFile(activity, new String[] { path }, null, null);
	}
}
