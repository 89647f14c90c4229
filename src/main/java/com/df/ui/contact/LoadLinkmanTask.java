package com.df.ui.contact;

import android.os.AsyncTask;
import android.view.View;

import com.df.bg.net.RequestBuilder;
import com.df.bg.util.parser.StaffListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * Loads a business unit's contact persons (the unit's id is the argument) and shows them, or the
 * empty note when there are none.
 */
class LoadLinkmanTask extends AsyncTask<Integer, Void, String> {

	private final CorpLinkmanActivity activity;

	LoadLinkmanTask(CorpLinkmanActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Integer... params) {
		return RequestBuilder.getLinkmen(UserSession.getSessionKey(), params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (ResponseChecker.isSuccess(result)) {
			activity.linkmen = StaffListParser.parse(result);
		} else {
			ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
		}
		activity.adapter = new LinkmanAdapter(activity, activity.linkmen);
		activity.listView.setAdapter(activity.adapter);
		activity.emptyLayout.setVisibility(activity.linkmen.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
