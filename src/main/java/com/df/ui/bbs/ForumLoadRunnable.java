package com.df.ui.bbs;

/**
 * Loads the board list in the screen's current load mode (off the main thread), then lets the
 * screen's handler show it.
 */
class ForumLoadRunnable implements Runnable {

	private final BBSForumListActvity activity;

	ForumLoadRunnable(BBSForumListActvity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BBSForumListActvity.loadListData(activity);
		activity.handler.sendEmptyMessage(0);
	}
}
