package com.df.ui.bbs;

import android.content.Intent;
import android.view.View;

/** Opens the post form for this board; its result 12 reloads the list. */
class PostTopicClickListener implements View.OnClickListener {

	private final BBSTopicListActivity activity;

	PostTopicClickListener(BBSTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BBSTopicAddActvity.class);
		intent.putExtra("forumid", activity.forumId);
		intent.putExtra("forumName", activity.extras.getString("forumName"));
		activity.startActivityForResult(intent, 0);
	}
}
