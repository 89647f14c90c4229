package com.df.ui.more;

import android.os.AsyncTask;

import com.df.ui.util.UserSession;

/**
 * Loads ActMoreView's grid: finds out off the main thread (from the stored login) whether the
 * user is an administrator, who also gets "后台管理"; then the grid is built.
 */
class LoadMenuTask extends AsyncTask<Void, Void, Boolean> {

	private final ActMoreView activity;

	LoadMenuTask(ActMoreView activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return UserSession.getAdminFlag() == 1;
	}

	@Override
	protected void onPostExecute(Boolean admin) {
		if (activity.isFinishing()) {
			return;
		}
		activity.showManageEntry = admin;
		activity.buildMenuGrid();
	}
}
