package com.df.ui.bbs;

import android.view.View;

/** Closes the add-board form. */
class AddForumBackListener implements View.OnClickListener {

	private final BBSForumAddActivity activity;

	AddForumBackListener(BBSForumAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
