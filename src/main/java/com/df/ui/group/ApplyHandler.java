package com.df.ui.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calretor.office.R;
import com.df.ui.util.ToastUtil;

import java.util.LinkedList;

/**
 * Shows the group's waiting requests after a load, with why the server could not be asked.
 */
class ApplyHandler extends Handler {

	private final ActGroupApplyList activity;

	ApplyHandler(ActGroupApplyList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		if (activity.adapter == null) {
			activity.adapter = new ApplyAdapter(activity, new LinkedList(activity.applyList));
			activity.listView.setListAdapter(activity.adapter);
		} else {
			activity.adapter.setList(new LinkedList(activity.applyList));
		}
		if (activity.refreshFlag == 1) {
			ToastUtil.show(activity, R.string.networkstatus_false);
			activity.refreshFlag = 0;
		} else if (activity.errorMessage != null && activity.errorMessage.length() > 0) {
			ToastUtil.show(activity, activity.errorMessage);
			activity.errorMessage = null;
		}
		ActGroupApplyList.resetLoadState(activity);
	}
}
