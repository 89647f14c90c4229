package com.df.ui.bbs;

import com.df.ui.util.load.CustomListView;

/** A pull down reloads the boards from the server. */
class ForumListRefreshListener implements CustomListView.OnRefreshListener {

	private final BBSForumListActvity activity;

	ForumListRefreshListener(BBSForumListActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadMode = 2;
		activity.executor.submit(new ForumLoadRunnable(activity));
	}
}
