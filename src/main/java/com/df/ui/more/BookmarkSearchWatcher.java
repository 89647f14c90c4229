package com.df.ui.more;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the bookmarks by name or address: the stored ones at once, then the server's.
 */
class BookmarkSearchWatcher implements TextWatcher {

	private final ActBookmark activity;

	BookmarkSearchWatcher(ActBookmark activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.keyword = s.toString();
		activity.loadMode = 2;
		activity.executor.submit(new BookmarkLoader(activity));
	}
}
