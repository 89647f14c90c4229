package com.df.ui.more;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the announcements by title or content: the stored ones at once, then the server's.
 */
class SearchTextWatcher implements TextWatcher {

	private final ActAnnouncement activity;

	SearchTextWatcher(ActAnnouncement activity) {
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
		activity.loadMode = 2;
		activity.executor.submit(new LoadDataTask(activity));
	}
}
