package com.df.ui.im;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search text of the chat groups: a change loads the groups whose name or summary holds it.
 */
class SearchTextWatcher implements TextWatcher {

	private final MyGroupListActivity activity;

	SearchTextWatcher(MyGroupListActivity activity) {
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
		activity.executor.submit(new LoadGroupsRunnable(activity));
	}
}
