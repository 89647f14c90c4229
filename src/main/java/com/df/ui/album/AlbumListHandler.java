package com.df.ui.album;

import android.os.Handler;
import android.os.Message;

import com.df.ui.util.ToastUtil;

/**
 * Shows a finished load of the albums (the list gets its adapter on the first one), then any
 * error or the offline hint.
 */
class AlbumListHandler extends Handler {

	private final AlbumListActivity activity;

	AlbumListHandler(AlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.adapter == null) {
			activity.adapter = new AlbumListAdapter(activity, activity.albums);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.setAlbums(activity.albums);
		}
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		if (activity.errorMessage != null) {
			ToastUtil.show(activity, activity.errorMessage);
			activity.errorMessage = null;
		} else if (activity.loadState == 1) {
			ToastUtil.show(activity, "网络连接异常，请检查网络配置");
			activity.loadState = 0;
		}
	}
}
