package com.df.ui.bbs;

import android.content.Intent;
import android.view.View;

/** Opens the add-board form; its result 12 reloads the list. */
class ForumListRightClickListener implements View.OnClickListener {

	private final BBSForumListActvity activity;

	ForumListRightClickListener(BBSForumListActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, BBSForumAddActivity.class), 0);
	}
}
