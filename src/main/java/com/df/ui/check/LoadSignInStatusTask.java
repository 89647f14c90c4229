package com.df.ui.check;

import android.os.AsyncTask;

import com.df.bg.net.CheckApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import org.json.JSONObject;

/**
 * Loads what the sign-in screen checks before it lets the user sign in: today's shift
 * (shiftStatus -1 none, 0 sign in, 1 sign out, 2 outside the sign-in hours), the default position
 * and the location it was corrected to (empty: not corrected yet). Then the photo and the confirm
 * button work; if the load fails they stay off.
 */
class LoadSignInStatusTask extends AsyncTask {

	private final ActcheckSignIn screen;

	LoadSignInStatusTask(ActcheckSignIn screen) {
		this.screen = screen;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return CheckApi.getSignStatus(UserSession.getToken());
	}

	@Override
	protected void onPostExecute(Object result) {
		String text = (String) result;
		if (!ResponseChecker.isSuccess(text)) {
			ToastUtil.show(screen, ResponseChecker.getErrorMessage(screen, text));
			return;
		}
		JSONObject status;
		try {
			status = new JSONObject(text);
		} catch (Exception e) {
			status = new JSONObject();
		}
		screen.shiftStatus = status.optInt("shiftStatus", -1);
		screen.workDate = status.optString("workDate");
		screen.workAddress = status.optString("workAddress");
		screen.correctedLocation = status.optString("correctedLocation");
		screen.positionId = status.optInt("positionId");
		screen.workShiftNameView.setText(status.optString("workShiftName"));
		screen.flagView.setText(status.optString("flag"));
		screen.positionNameView.setText(status.optString("positionName"));
		screen.topRightLayout.setEnabled(true);
		screen.timecardFaceView.setEnabled(true);
	}
}
