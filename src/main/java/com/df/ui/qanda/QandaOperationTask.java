package com.df.ui.qanda;

import android.app.Activity;
import android.os.AsyncTask;

import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;

/**
 * A question operation (answer, supplement, reward, close, delete, common mark): the call runs off
 * the main thread, then a success message shows and done() runs, or the server's message shows.
 */
abstract class QandaOperationTask extends AsyncTask<Void, Void, String> {

	private final Activity activity;
	private final String success;

	QandaOperationTask(Activity activity, String success) {
		this.activity = activity;
		this.success = success;
	}

	abstract String call();

	abstract void done();

	@Override
	protected String doInBackground(Void... params) {
		return call();
	}

	@Override
	protected void onPostExecute(String result) {
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.showMessage(activity, success);
			done();
		} else {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
