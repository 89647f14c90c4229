package com.df.ui.bbs;

import com.df.ui.util.load.CustomListView;

/** The list's end loads the next boards (a reload while none is shown). */
class ForumListLoadMoreListener implements CustomListView.OnLoadListener {

	private final BBSForumListActvity activity;

	ForumListLoadMoreListener(BBSForumListActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		activity.loadMode = activity.topics.isEmpty() ? 2 : 1;
		activity.executor.submit(new ForumLoadRunnable(activity));
	}
}
