package com.df.ui.bbs;

import android.text.Editable;
import android.text.TextWatcher;

/** The typed words filter the replies (name, time, content, floor). */
class ReplySearchWatcher implements TextWatcher {

	private final BBSTopicReplyListActivity activity;

	ReplySearchWatcher(BBSTopicReplyListActivity activity) {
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
		activity.refreshMode = "0";
		activity.executor.submit(new ReplyListLoadTask(activity));
	}
}
