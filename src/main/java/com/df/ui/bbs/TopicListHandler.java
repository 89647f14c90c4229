package com.df.ui.bbs;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * Shows the topics after a load: the list, the end of the pull or load-more, and why nothing came
 * (the server's message, or no network while loading more).
 */
class TopicListHandler extends Handler {

	private final BBSTopicListActivity activity;

	TopicListHandler(BBSTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adapter.setItems(activity.topics);
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		if (activity.errorMessage != null) {
			ToastUtil.showMessage(activity, activity.errorMessage);
			activity.errorMessage = null;
		}
		if (activity.offlineFlag == 1) {
			ToastUtil.showMessage(activity, "网络连接异常！");
			activity.offlineFlag = 0;
		}
	}
}
