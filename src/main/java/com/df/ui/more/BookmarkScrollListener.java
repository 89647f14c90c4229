package com.df.ui.more;

import com.df.ui.util.load.CustomListView;

/**
 * The end of the bookmark list: adds the next bookmarks.
 */
class BookmarkScrollListener implements CustomListView.OnLoadListener {

	private final ActBookmark activity;

	BookmarkScrollListener(ActBookmark activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		if (activity.bookmarks.isEmpty()) {
			activity.listView.onLoadComplete();
			return;
		}
		activity.loadMode = 1;
		activity.executor.submit(new BookmarkLoader(activity));
	}
}
