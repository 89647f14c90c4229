package com.df.ui.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calretor.office.R;
import com.df.ui.util.ToastUtil;

import java.util.LinkedList;

/**
 * Shows my groups: SHOW the stored groups, LOADED the groups after a load, with why the server could
 * not be asked. The loading thread sets the list before it sends either.
 */
class LoadHandler extends Handler {

	static final int SHOW = 0;
	static final int LOADED = 1;

	private final ActGroupInfoList activity;

	LoadHandler(ActGroupInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SHOW) {
			activity.adapter.setList(new LinkedList(activity.groups));
			return;
		}
		activity.loadingLayout.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		activity.adapter.setList(new LinkedList(activity.groups));
		if (activity.loadFailed == 1) {
			ToastUtil.show(activity, R.string.networkstatus_false);
			activity.loadFailed = 0;
		} else if (activity.errorMessage != null && activity.errorMessage.length() > 0) {
			ToastUtil.show(activity, activity.errorMessage);
		}
	}
}
