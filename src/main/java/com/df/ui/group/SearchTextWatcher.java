package com.df.ui.group;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches all groups by name or summary: the stored ones at once, then the server's.
 */
class SearchTextWatcher implements TextWatcher {

	private final ActGroupInfoAllList activity;

	SearchTextWatcher(ActGroupInfoAllList activity) {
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
		activity.searchKeyword = s.toString();
		activity.executor.submit(new LoadGroupsRunnable(activity, 2));
	}
}
