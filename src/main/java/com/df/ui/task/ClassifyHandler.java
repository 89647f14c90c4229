package com.df.ui.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * Shows what LoadClassifyTask loaded, and any error; after the first load, pulling down refreshes
 * and the list's end loads more.
 */
class ClassifyHandler extends Handler {

	private final ActTaskClassify activity;

	ClassifyHandler(ActTaskClassify activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.adapter.setItems(activity.classifyItems);
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		if (activity.errorMessage != null) {
			ToastUtil.show(activity.context, activity.errorMessage);
			activity.errorMessage = null;
		} else if (activity.offlineFlag == 1) {
			ToastUtil.show(activity.context, "网络连接异常，请检查网络配置");
		}
		activity.offlineFlag = 0;
		activity.loadMoreText.setText(activity.emptyFlag == 1 ? "没有更多数据了" : "共 " + ActTaskClassify.classifyCount + " 个分类");
		if (activity.loadMode == 0) {
			ActTaskClassify.setRefreshListener(activity);
			activity.listView.setOnLoadListener(new ListRefreshListener(activity));
		}
	}
}
