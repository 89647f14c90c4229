package com.df.ui.schedule;

import android.view.View;

import com.df.ui.util.UserSession;

/**
 * The more button (the owner's): the menu 编辑 / 删除 / 取消.
 */
class DetailsMoreClickListener implements View.OnClickListener {

	private final ScheduleDetailsActvitiy activity;

	DetailsMoreClickListener(ScheduleDetailsActvitiy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.scheduleInfo != null && activity.scheduleInfo.getStaff().getUserId() == UserSession.getUserId()) {
			ScheduleDetailsActvitiy.showMenuDialog(activity);
		}
	}
}
