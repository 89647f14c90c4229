package com.df.ui.bbs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The typed words filter the topics: the stored ones at once, then the server's.
 */
class TopicSearchWatcher implements TextWatcher {

	private final BBSTopicListActivity activity;

	TopicSearchWatcher(BBSTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.keyword = s.toString();
		activity.loadMode = 0;
		activity.executor.submit(new Runnable() {
			@Override
			public void run() {
				activity.topics = activity.queryFirstPage();
				activity.handler.sendEmptyMessage(0);
				activity.loadTopics();
				activity.handler.sendEmptyMessage(0);
			}
		});
	}
}
