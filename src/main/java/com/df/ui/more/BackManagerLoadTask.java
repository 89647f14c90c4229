package com.df.ui.more;

import android.os.AsyncTask;
import android.view.View;

import com.df.bg.net.RequestBuilder;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import org.json.JSONObject;

/**
 * Asks which back-office pages the user may open and shows their rows: 位置 (attendance positions,
 * the CheckPosition right) and 书签 (bookmark classes, level-1 users).
 */
class BackManagerLoadTask extends AsyncTask<Void, Void, String> {

	private final ActBackManager activity;

	BackManagerLoadTask(ActBackManager activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return RequestBuilder.getBackManagerRights(UserSession.getToken());
	}

	@Override
	protected void onPostExecute(String result) {
		if (!ResponseChecker.isSuccess(result)) {
			ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
			return;
		}
		try {
			JSONObject rights = new JSONObject(result);
			activity.positionChecked = rights.optBoolean("positionChecked");
			activity.bookmarkChecked = rights.optBoolean("bookmarkChecked");
		} catch (Exception e) {
			return;
		}
		activity.positionRow.setVisibility(activity.positionChecked ? View.VISIBLE : View.GONE);
		activity.bookmarkRow.setVisibility(activity.bookmarkChecked ? View.VISIBLE : View.GONE);
	}
}
