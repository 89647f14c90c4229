package com.df.ui.more;

import android.app.AlertDialog;
import android.view.View;

/**
 * "我的考勤" of ActMoreView's attendance dialog: closes it and opens my attendance.
 */
class MyAttendanceClickListener implements View.OnClickListener {

	private final ActMoreView activity;
	private final AlertDialog dialog;

	MyAttendanceClickListener(ActMoreView activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.doClick(1);
	}
}
