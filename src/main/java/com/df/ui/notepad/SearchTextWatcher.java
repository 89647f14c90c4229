package com.df.ui.notepad;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Search: each change of the text loads the staff whose name or pinyin holds it.
 */
class SearchTextWatcher implements TextWatcher {

	private final ShareStaffAdrBookListActivity activity;

	SearchTextWatcher(ShareStaffAdrBookListActivity activity) {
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
		activity.setSearchLoaded();
		activity.executor.submit(new LoadStaffTask(activity));
	}
}
