package com.df.ui.more;

import android.os.AsyncTask;

import com.df.bg.net.service.BookmarkService;
import com.df.bg.util.json.BookmarkJsonParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.BookmarkClassInfo;
import com.df.ui.util.UserSession;

/**
 * Loads the bookmark classes for the title of the bookmark list: the title then offers all
 * bookmarks (最近浏览) or one class (BookmarkClickListener).
 */
class BookmarkInitTask extends AsyncTask<Integer, Void, String> {

	private final ActBookmark activity;

	BookmarkInitTask(ActBookmark activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Integer... params) {
		return BookmarkService.getBookmarkClassList(UserSession.getUserKey());
	}

	@Override
	protected void onPostExecute(String result) {
		activity.itemList.clear();
		BookmarkClassInfo all = new BookmarkClassInfo();
		all.setName("最近浏览");
		activity.itemList.add(all);
		if (ResponseChecker.isSuccess(result)) {
			activity.itemList.addAll(BookmarkJsonParser.parseBookmarkClasses(result));
		}
		activity.textImageLayout.setOnClickListener(activity.clickListener);
	}
}
