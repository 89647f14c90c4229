package com.df.ui.check;

import android.os.AsyncTask;

import com.df.bg.net.CheckApi;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

/**
 * Sends the checked edit of a pending overtime request; closes the form with result 12 on success
 * (the detail and the lists load again), else shows the server's message.
 */
class UpdateOvertimeTask extends AsyncTask {

	private final ActChkOvertimeMod screen;

	UpdateOvertimeTask(ActChkOvertimeMod screen) {
		this.screen = screen;
	}

	@Override
	protected void onPreExecute() {
		screen.dialog = LoadingDialog.create(screen, "提交中...");
		screen.dialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return CheckApi.updateOvertime(UserSession.getToken(), screen.overtimeInfo.getId(),
				screen.reqDateText.getText().toString(), screen.startTime, screen.endTime, screen.days, screen.remark,
				screen.staffId);
	}

	@Override
	protected void onPostExecute(Object result) {
		screen.dialog.dismiss();
		OvertimeSubmitTask.finish(screen, (String) result, "修改成功");
	}
}
