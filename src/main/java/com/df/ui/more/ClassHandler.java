package com.df.ui.more;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calretor.office.R;
import com.df.ui.util.ToastUtil;

/**
 * Shows the bookmark classes after a load, with why the server could not be asked.
 */
class ClassHandler extends Handler {

	private final ActBookmarkClass activity;

	ClassHandler(ActBookmarkClass activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.listView.onLoadComplete();
		if (activity.classAdapter == null) {
			activity.classAdapter = new ClassAdapter(activity);
			activity.listView.setListAdapter(activity.classAdapter);
		} else {
			activity.classAdapter.notifyDataSetChanged();
		}
		if (activity.offlineFlag == 1) {
			ToastUtil.show(activity, R.string.networkstatus_false);
			activity.offlineFlag = 0;
		} else if (activity.errorMessage != null && activity.errorMessage.length() > 0) {
			ToastUtil.show(activity, activity.errorMessage);
			activity.errorMessage = null;
		}
	}
}
