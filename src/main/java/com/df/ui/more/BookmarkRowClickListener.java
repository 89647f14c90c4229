package com.df.ui.more;

import android.content.Intent;
import android.view.View;

/**
 * The back office's bookmark row: the bookmark classes (ActBookmarkClass).
 */
class BookmarkRowClickListener implements View.OnClickListener {

	private final ActBackManager activity;

	BookmarkRowClickListener(ActBackManager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ActBookmarkClass.class));
	}
}
