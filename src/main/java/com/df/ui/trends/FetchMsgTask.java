package com.df.ui.trends;

import android.os.AsyncTask;

import com.df.bg.service.TrendRequest;
import com.df.bg.util.parser.TrendParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.TrendInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;

/** Loads the message from the server when none is stored, then shows it. */
class FetchMsgTask extends AsyncTask<Void, Void, String> {

	private final ActMsgDetail activity;

	FetchMsgTask(ActMsgDetail activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return TrendRequest.getTrend(BaseActivity.UserSession.getToken(), activity.infoId);
	}

	@Override
	protected void onPostExecute(String result) {
		TrendInfo msg = ResponseChecker.isSuccess(result) ? TrendParser.parseTrend(result) : null;
		if (msg == null) {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
			return;
		}
		activity.msg = msg;
		activity.showMsg();
	}
}
