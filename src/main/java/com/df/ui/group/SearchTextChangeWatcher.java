package com.df.ui.group;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches my groups by name or summary: the stored ones at once, then the server's.
 */
class SearchTextChangeWatcher implements TextWatcher {

	private final ActGroupInfoList activity;

	SearchTextChangeWatcher(ActGroupInfoList activity) {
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
		activity.executor.submit(new ReloadGroupsRunnable(activity, 2));
	}
}
