package com.df.ui.check;

import android.os.AsyncTask;
import android.widget.Toast;

import com.df.bg.net.CheckApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

/**
 * Sends the approver's decision on a leave from the review screen (execute(leaveId, remark)):
 * op approve, reject (a pending leave) or revoke (an approved one). On success the screen closes
 * with result 12, so the detail and the lists load again.
 */
class LeaveReviewTask extends AsyncTask {

	private final ActChkLeavecheck screen;
	private final String op;
	private final String done;

	LeaveReviewTask(ActChkLeavecheck screen, String op, String done) {
		this.screen = screen;
		this.op = op;
		this.done = done;
	}

	@Override
	protected void onPreExecute() {
		screen.dialog = LoadingDialog.create(screen, "提交中...");
		screen.dialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return CheckApi.operateLeave(UserSession.getToken(), op, Integer.parseInt((String) params[0]), (String) params[1]);
	}

	@Override
	protected void onPostExecute(Object result) {
		screen.dialog.dismiss();
		if (ResponseChecker.isSuccess((String) result)) {
			Toast.makeText(screen, done, Toast.LENGTH_SHORT).show();
			screen.setResult(12, null);
			screen.finish();
		} else {
			Toast.makeText(screen, ResponseChecker.getErrorMessage(screen, (String) result), Toast.LENGTH_SHORT).show();
		}
	}
}
