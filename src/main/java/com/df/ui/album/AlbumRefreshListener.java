package com.df.ui.album;

import com.df.ui.util.load.CustomListView;

/**
 * Pull down: the albums are fetched anew.
 */
class AlbumRefreshListener implements CustomListView.OnRefreshListener {

	private final AlbumListActivity activity;

	AlbumRefreshListener(AlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadMode = 2;
		activity.executor.submit(new AlbumLoadRunnable(activity));
	}
}
