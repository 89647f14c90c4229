package com.df.ui.album;

import com.df.ui.util.load.CustomListView;

/**
 * End of the list: the next albums (nothing to follow when none is shown).
 */
class AlbumLoadMoreListener implements CustomListView.OnLoadListener {

	private final AlbumListActivity activity;

	AlbumLoadMoreListener(AlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		if (activity.albums.isEmpty()) {
			activity.listView.onLoadComplete();
			return;
		}
		activity.loadMode = 1;
		activity.executor.submit(new AlbumLoadRunnable(activity));
	}
}
