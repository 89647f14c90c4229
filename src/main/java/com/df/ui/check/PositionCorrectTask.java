package com.df.ui.check;

import android.os.AsyncTask;
import android.widget.Toast;

import com.df.bg.net.CheckApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

/**
 * Sends 位置校正: the chosen city's attendance position becomes the newest fix and its address.
 * "校正成功" closes the screen; else the server's message shows.
 */
class PositionCorrectTask extends AsyncTask {

	private final ActChkSelectPosition screen;

	PositionCorrectTask(ActChkSelectPosition screen) {
		this.screen = screen;
	}

	@Override
	protected void onPreExecute() {
		screen.loadingDialog = LoadingDialog.create(screen, "提交中...");
		screen.loadingDialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return CheckApi.correctPosition(UserSession.getToken(), screen.pendingCity, screen.locationListener.coordinate(),
				screen.pendingAddress);
	}

	@Override
	protected void onPostExecute(Object result) {
		screen.loadingDialog.dismiss();
		if (ResponseChecker.isSuccess((String) result)) {
			Toast.makeText(screen, "校正成功", Toast.LENGTH_SHORT).show();
			screen.finish();
		} else {
			screen.lastError = ResponseChecker.getErrorMessage(screen, (String) result);
			Toast.makeText(screen, screen.lastError, Toast.LENGTH_SHORT).show();
		}
	}
}
