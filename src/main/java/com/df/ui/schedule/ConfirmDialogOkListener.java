package com.df.ui.schedule;

import android.app.Dialog;
import android.view.View;

/**
 * 确定 in the confirm dialog: type 0 cancels the schedule, type 1 deletes it.
 */
class ConfirmDialogOkListener implements View.OnClickListener {

	private final ScheduleDetailsActvitiy activity;
	private final Dialog dialog;
	private final int type;

	ConfirmDialogOkListener(ScheduleDetailsActvitiy activity, Dialog dialog, int type) {
		this.activity = activity;
		this.dialog = dialog;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (type == 0) {
			activity.cancelScheduleAsync();
		} else if (type == 1) {
			activity.deleteScheduleAsync();
		}
	}
}
