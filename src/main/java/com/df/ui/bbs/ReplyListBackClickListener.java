package com.df.ui.bbs;

import android.view.View;

/** Closes the reply list. */
class ReplyListBackClickListener implements View.OnClickListener {

	private final BBSTopicReplyListActivity activity;

	ReplyListBackClickListener(BBSTopicReplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
