package com.df.ui.check;

import android.os.AsyncTask;

/**
 * Loads, for the 调休 leave being edited, my overtimes that give time off in lieu with the days this
 * leave takes of each (counted without it); the form's handler (LeaveHandler) shows them.
 */
class ModLoadTask extends AsyncTask {

	private final ActChkLeaveMod screen;

	ModLoadTask(ActChkLeaveMod screen) {
		this.screen = screen;
	}

	@Override
	protected Object doInBackground(Object... params) {
		ApprovalTask.loadOvertimes(screen, screen.handler, screen.leave.getId());
		return null;
	}
}
