package com.df.ui.more;

import android.view.View;

/**
 * Closes the bookmark list opened on its own.
 */
class BookmarkBackListener implements View.OnClickListener {

	private final ActBookmark activity;

	BookmarkBackListener(ActBookmark activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
