package com.df.ui.bbs;

import android.view.View;

/** Closes the topic list. */
class TopicListBackClickListener implements View.OnClickListener {

	private final BBSTopicListActivity activity;

	TopicListBackClickListener(BBSTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
