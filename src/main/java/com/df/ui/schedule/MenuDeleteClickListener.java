package com.df.ui.schedule;

import android.app.Dialog;
import android.view.View;

/**
 * 删除: asks "确定删除?".
 */
class MenuDeleteClickListener implements View.OnClickListener {

	private final ScheduleDetailsActvitiy activity;
	private final Dialog dialog;

	MenuDeleteClickListener(ScheduleDetailsActvitiy activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ScheduleDetailsActvitiy.showConfirmDialog(activity, 1);
	}
}
