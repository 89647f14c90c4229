package com.df.ui.qanda;

import android.text.Editable;
import android.text.TextWatcher;

/** The typed words filter the questions (asker, class, title, status words 待解决/已解决/关闭). */
class SearchTextWatcher implements TextWatcher {

	private final ActQandaList activity;

	SearchTextWatcher(ActQandaList activity) {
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
		activity.executor.submit(new LoadListTask(activity));
	}
}
