package com.df.ui.more;

/**
 * Loads the bookmark classes off the main thread (ActBookmarkClass.loadClasses), then lets
 * ClassHandler show them.
 */
class ClassListLoader implements Runnable {

	private final ActBookmarkClass activity;

	ClassListLoader(ActBookmarkClass activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActBookmarkClass.loadClasses(activity);
		activity.handler.sendEmptyMessage(0);
	}
}
