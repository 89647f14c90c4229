package com.df.ui.trends;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * Shows the groups after a load (pull-to-refresh is offered from the first load on), and why
 * nothing came.
 */
class GroupsHandler extends Handler {

	private final MsgAddUserGroups activity;

	GroupsHandler(MsgAddUserGroups activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adapter.setItems(activity.groups);
		activity.loadingView.setVisibility(View.GONE);
		MsgAddUserGroups.attachRefreshListener(activity);
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		activity.loadMoreView.setText(activity.emptyFlag == 1 ? "没有更多了" : "加载更多");
		if (activity.errorMessage != null) {
			ToastUtil.showMessage(activity, activity.errorMessage);
			activity.errorMessage = null;
		}
		if (activity.networkError == 1) {
			ToastUtil.showMessage(activity, "网络连接异常！");
			activity.networkError = 0;
		}
	}
}
