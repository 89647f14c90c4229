package com.df.ui.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * Shows what PartakeProjectLoadTask loaded, and any error; after the first load the list's end
 * loads more.
 */
class PartakeProjectHandler extends Handler {

	private final ActTaskPartakeProject activity;

	PartakeProjectHandler(ActTaskPartakeProject activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingView.setVisibility(View.GONE);
		activity.adapter.setItems(activity.items);
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		if (activity.errorMessage != null) {
			ToastUtil.show(activity.context, activity.errorMessage);
			activity.errorMessage = null;
		} else if (activity.offlineFlag == 1) {
			ToastUtil.show(activity.context, "网络连接异常，请检查网络配置");
		}
		activity.offlineFlag = 0;
		activity.loadMoreText.setText(activity.noDataFlag == 1 ? "没有更多数据了" : "共 " + ActTaskPartakeProject.totalCount + " 个项目");
		if (activity.loadMode == 0) {
			ActTaskPartakeProject.setupLoadMore(activity);
		}
	}
}
