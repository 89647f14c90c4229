package com.df.ui.bbs;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/** Shows the replies after a load, and why nothing came. */
class ReplyListHandler extends Handler {

	private final BBSTopicReplyListActivity activity;

	ReplyListHandler(BBSTopicReplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adapter.setItems(activity.replies);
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
