package com.df.ui.more;

import android.content.Intent;
import android.view.View;

/**
 * The add button of the bookmark list: a new bookmark (ActbookmarkAdd, class 0).
 */
class BookmarkRightListener implements View.OnClickListener {

	private final ActBookmark activity;

	BookmarkRightListener(ActBookmark activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActbookmarkAdd.class);
		intent.putExtra("class", 0);
		activity.startActivityForResult(intent, 100);
	}
}
