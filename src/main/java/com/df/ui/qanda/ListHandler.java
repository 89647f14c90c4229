package com.df.ui.qanda;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/** Shows the questions after a load, and why nothing came. */
class ListHandler extends Handler {

	private final ActQandaList activity;

	ListHandler(ActQandaList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.listAdapter.setItems(activity.items);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		if (activity.errorMessage != null && activity.errorMessage.length() > 0) {
			ToastUtil.showMessage(activity, activity.errorMessage);
			activity.errorMessage = null;
		}
		if (activity.offlineFlag == 1) {
			ToastUtil.showMessage(activity, "网络连接异常！");
			activity.offlineFlag = 0;
		}
	}
}
