package com.df.ui.check;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.df.bg.net.CheckApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

/**
 * Sends the checked overtime form as a new request. On success the form closes with result 12 (the
 * lists load again); else the server's message shows. UpdateOvertimeTask sends an edited one.
 */
class OvertimeSubmitTask extends AsyncTask {

	private final ActChkOvertimeAdd screen;

	OvertimeSubmitTask(ActChkOvertimeAdd screen) {
		this.screen = screen;
	}

	@Override
	protected void onPreExecute() {
		screen.dialog = LoadingDialog.create(screen, "提交中...");
		screen.dialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// reqDate holds the content typed (see ActChkOvertimeAdd), the date is the one shown.
		return CheckApi.addOvertime(UserSession.getToken(), screen.reqDateText.getText().toString(), screen.startDate,
				screen.endDate, screen.days, screen.reqDate, screen.chkStaffId);
	}

	@Override
	protected void onPostExecute(Object result) {
		screen.dialog.dismiss();
		finish(screen, (String) result, "提交成功");
	}

	/** Closes the form with result 12 after a success, else shows the server's message. */
	static void finish(Activity screen, String result, String done) {
		if (ResponseChecker.isSuccess(result)) {
			Toast.makeText(screen, done, Toast.LENGTH_SHORT).show();
			screen.setResult(12, null);
			screen.finish();
		} else {
			Toast.makeText(screen, ResponseChecker.getErrorMessage(screen, result), Toast.LENGTH_SHORT).show();
		}
	}
}
