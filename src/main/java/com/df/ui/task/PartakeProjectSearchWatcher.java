package com.df.ui.task;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Search: each change of the text loads the projects whose name holds it.
 */
class PartakeProjectSearchWatcher implements TextWatcher {

	private final ActTaskPartakeProject activity;

	PartakeProjectSearchWatcher(ActTaskPartakeProject activity) {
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
		activity.loadMode = 0;
		activity.executor.submit(new PartakeProjectLoadTask(activity));
	}
}
