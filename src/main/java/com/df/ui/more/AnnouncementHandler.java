package com.df.ui.more;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calretor.office.R;
import com.df.ui.util.ToastUtil;

/**
 * Shows the announcements: SHOW the stored announcements, LOADED the list after a load, with why
 * the server could not be asked. The loading thread sets the list before it sends either.
 */
class AnnouncementHandler extends Handler {

	static final int SHOW = 0;
	static final int LOADED = 1;

	private final ActAnnouncement activity;

	AnnouncementHandler(ActAnnouncement activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == LOADED) {
			activity.loadingView.setVisibility(View.GONE);
			activity.listView.onRefreshComplete();
			activity.listView.onLoadComplete();
			if (activity.networkError == 1) {
				ToastUtil.show(activity, R.string.networkstatus_false);
				activity.networkError = 0;
			} else if (activity.errorMessage != null && activity.errorMessage.length() > 0) {
				ToastUtil.show(activity, activity.errorMessage);
			}
		}
		if (activity.adapter == null) {
			activity.adapter = new AnnouncementAdapter(activity);
			activity.listView.setListAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
