package com.df.ui.trends;

import android.app.Activity;
import android.os.AsyncTask;

import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;

/**
 * A message operation (collect, uncollect, delete, like, forward, reply): the call runs off the main
 * thread, then a success message shows and done(answer) runs, or the server's message shows.
 */
abstract class TrendOperationTask extends AsyncTask<Void, Void, String> {

	private final Activity activity;
	private final String success;

	TrendOperationTask(Activity activity, String success) {
		this.activity = activity;
		this.success = success;
	}

	abstract String call();

	abstract void done(String answer);

	@Override
	protected String doInBackground(Void... params) {
		return call();
	}

	@Override
	protected void onPostExecute(String result) {
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.showMessage(activity, success);
			done(result);
		} else {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
