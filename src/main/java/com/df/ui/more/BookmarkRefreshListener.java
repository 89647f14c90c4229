package com.df.ui.more;

import com.df.ui.util.load.CustomListView;

/**
 * Pulling the bookmark list down loads it again from the server.
 */
class BookmarkRefreshListener implements CustomListView.OnRefreshListener {

	private final ActBookmark activity;

	BookmarkRefreshListener(ActBookmark activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadMode = 0;
		activity.executor.submit(new BookmarkLoader(activity));
	}
}
