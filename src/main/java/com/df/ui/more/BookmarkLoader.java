package com.df.ui.more;

/**
 * Loads the bookmarks off the main thread in the screen's load mode: when nothing shows yet, or
 * for a search, the stored first page shows first; then ActBookmark.loadData runs and
 * BookmarkHandler shows the result.
 */
class BookmarkLoader implements Runnable {

	private final ActBookmark activity;

	BookmarkLoader(ActBookmark activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.bookmarks.isEmpty() || activity.loadMode == 2) {
			activity.bookmarks = ActBookmark.queryFirstPage(activity);
			activity.handler.sendEmptyMessage(BookmarkHandler.SHOW);
		}
		ActBookmark.loadData(activity);
		activity.handler.sendEmptyMessage(BookmarkHandler.LOADED);
	}
}
