package com.df.ui.document;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search box of the document centre: each change lists the folders and documents whose name
 * holds the text, from the start.
 */
class DocumentSearchWatcher implements TextWatcher {

	private final DocumentListActivity activity;

	DocumentSearchWatcher(DocumentListActivity activity) {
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
		activity.searchKeyword = s.toString().trim();
		activity.refreshMode = 0;
		activity.executor.submit(new DocumentListLoadRunnable(activity));
	}
}
