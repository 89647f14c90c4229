package com.df.ui.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calretor.office.R;
import com.df.ui.util.ToastUtil;

import java.util.LinkedList;

/**
 * Shows the group's members after a load, with why the server could not be asked.
 */
class StaffHandler extends Handler {

	private final ActGroupMemberList activity;

	StaffHandler(ActGroupMemberList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.memberListView.onRefreshComplete();
		activity.adapter.setList(new LinkedList(activity.memberList));
		if (activity.loadFailed == 1) {
			ToastUtil.show(activity, R.string.networkstatus_false);
			activity.loadFailed = 0;
		} else if (activity.errorMessage != null && activity.errorMessage.length() > 0) {
			ToastUtil.show(activity, activity.errorMessage);
			activity.errorMessage = null;
		}
		ActGroupMemberList.resetLoadMode(activity);
	}
}
