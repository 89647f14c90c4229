package com.df.ui.bbs;

import com.df.ui.util.load.CustomListView;

/** The list's end loads older replies (a reload while none is shown). */
class ReplyListLoadMoreListener implements CustomListView.OnLoadListener {

	private final BBSTopicReplyListActivity activity;

	ReplyListLoadMoreListener(BBSTopicReplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		activity.refreshMode = activity.replies.isEmpty() ? "0" : "1";
		activity.executor.submit(new ReplyListLoadTask(activity));
	}
}
