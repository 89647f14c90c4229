package com.df.ui.more;

import android.os.AsyncTask;

import com.df.bg.net.service.BookmarkService;
import com.df.bg.util.json.BookmarkJsonParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * Loads the bookmark classes the bookmark form offers (BookmarkClassInfo, shown by name).
 */
class LoadClassListTask extends AsyncTask<Void, Void, String> {

	private final ActbookmarkAdd activity;

	LoadClassListTask(ActbookmarkAdd activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return BookmarkService.getBookmarkClassList(UserSession.getUserKey());
	}

	@Override
	protected void onPostExecute(String result) {
		if (ResponseChecker.isSuccess(result)) {
			activity.classList.clear();
			activity.classList.addAll(BookmarkJsonParser.parseBookmarkClasses(result));
		} else {
			ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
