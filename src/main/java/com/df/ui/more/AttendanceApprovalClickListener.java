package com.df.ui.more;

import android.app.AlertDialog;
import android.view.View;

/**
 * "考勤审批" of ActMoreView's attendance dialog: closes it and opens the approvals.
 */
class AttendanceApprovalClickListener implements View.OnClickListener {

	private final ActMoreView activity;
	private final AlertDialog dialog;

	AttendanceApprovalClickListener(ActMoreView activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.doClick(2);
	}
}
