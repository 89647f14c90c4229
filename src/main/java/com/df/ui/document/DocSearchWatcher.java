package com.df.ui.document;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search box of a folder: each change lists the folder's documents whose name holds the text.
 */
class DocSearchWatcher implements TextWatcher {

	private final FolderDocListActivity activity;

	DocSearchWatcher(FolderDocListActivity activity) {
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
		activity.keyword = s.toString().trim();
		activity.orderType = "2";
		activity.executor.submit(new DocListLoader(activity));
	}
}
