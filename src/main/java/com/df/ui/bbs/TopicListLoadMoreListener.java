package com.df.ui.bbs;

import com.df.ui.util.load.CustomListView;

/** The list's end loads older topics (a reload while none is shown). */
class TopicListLoadMoreListener implements CustomListView.OnLoadListener {

	private final BBSTopicListActivity activity;

	TopicListLoadMoreListener(BBSTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		activity.loadMode = activity.topics.isEmpty() ? 2 : 1;
		activity.executor.submit(new TopicListLoadTask(activity));
	}
}
