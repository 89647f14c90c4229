package com.df.ui.bbs;

import android.view.View;

/** Closes the board list. */
class ForumListBackClickListener implements View.OnClickListener {

	private final BBSForumListActvity activity;

	ForumListBackClickListener(BBSForumListActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
