package com.df.ui.bbs;

import android.os.Handler;
import android.os.Message;

import com.df.ui.util.ToastUtil;

/**
 * Shows the boards after a load: the list, the end of the pull or load-more, and why nothing came
 * (the server's message, or no network while loading more).
 */
class ForumListHandler extends Handler {

	private final BBSForumListActvity activity;

	ForumListHandler(BBSForumListActvity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.adapter == null) {
			activity.adapter = new ForumListAdapter(activity, activity.topics);
			activity.listView.setListAdapter(activity.adapter);
		} else {
			activity.adapter.setItems(activity.topics);
		}
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		if (activity.errorMsg != null) {
			ToastUtil.showMessage(activity, activity.errorMsg);
			activity.errorMsg = null;
		}
		if (activity.loadFailed == 1) {
			ToastUtil.showMessage(activity, "网络连接异常！");
			activity.loadFailed = 0;
		}
	}
}
