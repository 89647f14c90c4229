package com.df.ui.album;

/**
 * Loads a page of the album's pictures off the main thread (PictureListActivity.loadPictures),
 * then tells the handler.
 */
class PictureLoadTask implements Runnable {

	private final PictureListActivity activity;

	PictureLoadTask(PictureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PictureListActivity.loadPictures(activity);
		activity.handler.sendEmptyMessage(0);
	}
}
