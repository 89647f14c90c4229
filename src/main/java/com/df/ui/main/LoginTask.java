package com.df.ui.main;

import android.os.AsyncTask;

/**
 * Signs in with the account and password (digest) that LoginView holds; with none (no login
 * typed yet) it asks nothing and the listener shows the login form.
 */
class LoginTask extends AsyncTask<Void, Void, String> {

	private final LoginView activity;
	private final String userName;
	private final String password;
	private LoginListener listener;

	LoginTask(LoginView activity) {
		this.activity = activity;
		this.userName = activity.userName;
		this.password = activity.password;
	}

	void setLoginListener(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		if (userName == null || userName.length() == 0) {
			return null;
		}
		return activity.utilHelper.login(userName, password);
	}

	@Override
	protected void onPostExecute(String answer) {
		if (listener != null && !activity.isFinishing()) {
			listener.onLoginFinished(answer);
		}
	}
}
