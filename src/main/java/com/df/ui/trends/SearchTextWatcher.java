package com.df.ui.trends;

import android.text.Editable;
import android.text.TextWatcher;

/** The typed words search the feed. */
class SearchTextWatcher implements TextWatcher {

	private final TrendListActivity activity;

	SearchTextWatcher(TrendListActivity activity) {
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
		new SearchTask(activity).execute(s.toString().trim());
	}
}
