package com.df.ui.bbs;

import com.df.ui.util.load.CustomListView;

/** A pull down reloads the replies from the server. */
class ReplyListRefreshListener implements CustomListView.OnRefreshListener {

	private final BBSTopicReplyListActivity activity;

	ReplyListRefreshListener(BBSTopicReplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshMode = "0";
		activity.executor.submit(new ReplyListLoadTask(activity));
	}
}
