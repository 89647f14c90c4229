package com.df.ui.im;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * Shows the chat groups a load left (on the main thread), ends the list's refresh and tells the
 * error of a failed load.
 */
class LoadHandler extends Handler {

	private final MyGroupListActivity activity;

	LoadHandler(MyGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adapter.setGroups(activity.groups);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		if (activity.errorMessage != null && activity.errorMessage.length() > 0) {
			ToastUtil.show(activity, activity.errorMessage);
		}
	}
}
