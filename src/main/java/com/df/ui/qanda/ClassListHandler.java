package com.df.ui.qanda;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/** Shows the question classes after a load, and the server's message when it failed. */
class ClassListHandler extends Handler {

	private final ActQandaClassInfoList activity;

	ClassListHandler(ActQandaClassInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adapter.setItems(activity.classList);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		if (activity.errorMessage != null) {
			ToastUtil.showMessage(activity, activity.errorMessage);
			activity.errorMessage = null;
		}
	}
}
