package com.df.ui.check;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.df.bg.net.CheckApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

/**
 * Sends the checked leave form: a new request (ActChkLeaveAdd) or the edited one (ActChkLeaveMod),
 * with the year for 年休假 and the overtime days taken for 调休. On success the form closes with
 * result 12 (the lists load again); else the server's message shows.
 */
class SubmitLeaveTask extends AsyncTask {

	private ActChkLeaveAdd addScreen;
	private ActChkLeaveMod modScreen;

	SubmitLeaveTask(ActChkLeaveAdd screen) {
		addScreen = screen;
	}

	SubmitLeaveTask(ActChkLeaveMod screen) {
		modScreen = screen;
	}

	private Activity screen() {
		return addScreen != null ? addScreen : modScreen;
	}

	@Override
	protected void onPreExecute() {
		if (addScreen != null) {
			addScreen.dialog = LoadingDialog.create(addScreen, "提交中...");
			addScreen.dialog.show();
		} else {
			modScreen.dialog = LoadingDialog.create(modScreen, "提交中...");
			modScreen.dialog.show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		String token = UserSession.getToken();
		if (addScreen != null) {
			ActChkLeaveAdd s = addScreen;
			return CheckApi.addLeave(token, s.reqDateView.getText().toString(), s.leaveTypeView.getText().toString(),
					s.leaveTypeIndex == 3 ? s.yearText : "", s.daysText, s.startDateText, s.endDateText, s.remarkText2,
					s.toId, s.leaveTypeIndex == 7 ? s.detailText : "");
		}
		ActChkLeaveMod s = modScreen;
		return CheckApi.updateLeave(token, s.leave.getId(), s.reqDateText.getText().toString(),
				s.leaveTypeText.getText().toString(), s.leaveTypeIndex == 3 ? s.yearValue : "", s.daysText, s.startDateText,
				s.endDateText, s.leaveRemark, s.toId, s.leaveTypeIndex == 7 ? s.leaveDetailsBuffer : "");
	}

	@Override
	protected void onPostExecute(Object result) {
		Activity screen = screen();
		if (addScreen != null) {
			addScreen.dialog.dismiss();
		} else {
			modScreen.dialog.dismiss();
		}
		if (ResponseChecker.isSuccess((String) result)) {
			Toast.makeText(screen, addScreen != null ? "提交成功" : "修改成功", Toast.LENGTH_SHORT).show();
			screen.setResult(12, null);
			screen.finish();
		} else {
			Toast.makeText(screen, ResponseChecker.getErrorMessage(screen, (String) result), Toast.LENGTH_SHORT).show();
		}
	}
}
