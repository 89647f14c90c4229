package com.df.ui.check;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.df.bg.net.CheckApi;
import com.df.bg.util.parser.CheckParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.UserSession;

/**
 * Loads, for a new 调休 leave, my approved overtimes that still give time off in lieu; the form's
 * handler (FooterHandler) shows them (message 1) or the error (message 0).
 */
class ApprovalTask extends AsyncTask {

	private final ActChkLeaveAdd screen;

	ApprovalTask(ActChkLeaveAdd screen) {
		this.screen = screen;
	}

	@Override
	protected Object doInBackground(Object... params) {
		loadOvertimes(screen, screen.handler, 0);
		return null;
	}

	/** Sends message 1 with the overtimes (OvertimesInfo, leftDays / usedDays counted without leaveId), or 0 with the error. */
	static void loadOvertimes(Context context, Handler handler, int leaveId) {
		String result = CheckApi.getLieuOvertimes(UserSession.getToken(), leaveId);
		if (ResponseChecker.isSuccess(result)) {
			handler.obtainMessage(1, CheckParser.parseOvertimes(result)).sendToTarget();
		} else {
			handler.obtainMessage(0, ResponseChecker.getErrorMessage(context, result)).sendToTarget();
		}
	}
}
