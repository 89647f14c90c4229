package com.df.ui.schedule;

import android.app.Dialog;
import android.view.View;

/**
 * 取消: asks "确定取消?".
 */
class MenuCancelClickListener implements View.OnClickListener {

	private final ScheduleDetailsActvitiy activity;
	private final Dialog dialog;

	MenuCancelClickListener(ScheduleDetailsActvitiy activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ScheduleDetailsActvitiy.showConfirmDialog(activity, 0);
	}
}
