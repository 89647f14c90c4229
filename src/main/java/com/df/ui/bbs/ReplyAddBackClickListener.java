package com.df.ui.bbs;

import android.view.View;

/** Closes the reply form (and its face panel). */
class ReplyAddBackClickListener implements View.OnClickListener {

	private final BBSTopicReplyAddActivity activity;

	ReplyAddBackClickListener(BBSTopicReplyAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideFacePanel();
		activity.finish();
	}
}
