package com.df.ui.schedule;

import android.app.Dialog;
import android.view.View;

/**
 * 取消 in the confirm dialog: closes it.
 */
class ConfirmDialogCancelListener implements View.OnClickListener {

	private final Dialog dialog;

	ConfirmDialogCancelListener(ScheduleDetailsActvitiy activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
