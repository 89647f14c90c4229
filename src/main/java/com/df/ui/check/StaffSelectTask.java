package com.df.ui.check;

import android.os.AsyncTask;

/**
 * Loads, for the 年休假 leave being edited, the annual leave left to me in the year given to
 * execute, counted without this leave; the form's handler (LeaveHandler) shows it.
 */
class StaffSelectTask extends AsyncTask {

	private final ActChkLeaveMod screen;

	StaffSelectTask(ActChkLeaveMod screen) {
		this.screen = screen;
	}

	@Override
	protected Object doInBackground(Object... params) {
		ApprovalSync.loadAnnualLeave(screen, screen.handler, (String) params[0], screen.leave.getId());
		return null;
	}
}
