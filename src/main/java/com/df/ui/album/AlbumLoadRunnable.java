package com.df.ui.album;

/**
 * Loads the albums off the main thread (AlbumListActivity.fetchAlbums); the first load shows the
 * stored albums when the server gives none. Then tells the handler.
 */
class AlbumLoadRunnable implements Runnable {

	private final AlbumListActivity activity;

	AlbumLoadRunnable(AlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AlbumListActivity.fetchAlbums(activity);
		if (activity.loadMode == 0 && activity.albums.isEmpty()) {
			activity.albums = AlbumListActivity.queryFirstPage(activity);
		}
		activity.handler.sendEmptyMessage(activity.loadMode);
	}
}
