package com.df.ui.check;

import android.os.AsyncTask;
import android.widget.Toast;

import com.df.bg.net.CheckApi;
import com.df.bg.util.parser.CheckParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.UserSession;

/**
 * Loads the cities whose attendance position 位置校正 can set, and fills the screen's spinner with
 * them.
 */
class LoadCitiesTask extends AsyncTask {

	private final ActChkSelectPosition screen;

	LoadCitiesTask(ActChkSelectPosition screen) {
		this.screen = screen;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return CheckApi.getCities(UserSession.getToken());
	}

	@Override
	protected void onPostExecute(Object result) {
		if (ResponseChecker.isSuccess((String) result)) {
			ActChkSelectPosition.cities = CheckParser.parseTexts((String) result);
			screen.setupCitySpinner();
		} else {
			Toast.makeText(screen, ResponseChecker.getErrorMessage(screen, (String) result), Toast.LENGTH_SHORT).show();
		}
	}
}
