package com.df.ui.bbs;

import com.df.ui.util.load.CustomListView;

/** A pull down reloads the topics from the server. */
class TopicListRefreshListener implements CustomListView.OnRefreshListener {

	private final BBSTopicListActivity activity;

	TopicListRefreshListener(BBSTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadMode = 2;
		activity.executor.submit(new TopicListLoadTask(activity));
	}
}
