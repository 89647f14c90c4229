package com.df.ui.bbs;

import android.content.Intent;
import android.view.View;

/** Opens the reply form for the topic; its result reloads the replies. */
class ReplyListRightClickListener implements View.OnClickListener {

	private final BBSTopicReplyListActivity activity;

	ReplyListRightClickListener(BBSTopicReplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BBSTopicReplyAddActivity.class);
		intent.putExtras(activity.extras);
		activity.startActivityForResult(intent, 0);
	}
}
