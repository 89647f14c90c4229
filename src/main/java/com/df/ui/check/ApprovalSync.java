package com.df.ui.check;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.df.bg.net.CheckApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.UserSession;

import org.json.JSONObject;

/**
 * Loads, for a new 年休假 leave, the annual leave left to me in the year given to execute; the
 * form's handler (FooterHandler) shows it (message 2, "0" when none is left) or the error
 * (message 0).
 */
class ApprovalSync extends AsyncTask {

	private final ActChkLeaveAdd screen;

	ApprovalSync(ActChkLeaveAdd screen) {
		this.screen = screen;
	}

	@Override
	protected Object doInBackground(Object... params) {
		loadAnnualLeave(screen, screen.handler, (String) params[0], 0);
		return null;
	}

	/** Sends message 2 with the days left in the year (not counting leaveId) as text, or 0 with the error. */
	static void loadAnnualLeave(Context context, Handler handler, String year, int leaveId) {
		String result = CheckApi.getAnnualLeave(UserSession.getToken(), year, leaveId);
		if (ResponseChecker.isSuccess(result)) {
			double days = 0;
			try {
				days = new JSONObject(result).optDouble("days", 0);
			} catch (Exception e) {
				// no days
			}
			handler.obtainMessage(2, daysText(days)).sendToTarget();
		} else {
			handler.obtainMessage(0, ResponseChecker.getErrorMessage(context, result)).sendToTarget();
		}
	}

	/** Days as the form shows them: 5, 2.5, 0. */
	static String daysText(double days) {
		return days == Math.floor(days) ? String.valueOf((long) days) : String.valueOf(days);
	}
}
