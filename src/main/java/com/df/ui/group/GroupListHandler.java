package com.df.ui.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calretor.office.R;
import com.df.ui.util.ToastUtil;

import java.util.LinkedList;

/**
 * Shows all groups: SHOW the stored groups, LOADED the groups after a load, with why the server
 * could not be asked. The loading thread sets the list before it sends either.
 */
class GroupListHandler extends Handler {

	static final int SHOW = 0;
	static final int LOADED = 1;

	private final ActGroupInfoAllList activity;

	GroupListHandler(ActGroupInfoAllList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SHOW) {
			activity.adapter.setList(new LinkedList(activity.groupList));
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		activity.adapter.setList(new LinkedList(activity.groupList));
		if (activity.loadState == 1) {
			ToastUtil.show(activity, R.string.networkstatus_false);
			activity.loadState = 0;
		} else if (activity.errorMessage != null && activity.errorMessage.length() > 0) {
			ToastUtil.show(activity, activity.errorMessage);
		}
	}
}
