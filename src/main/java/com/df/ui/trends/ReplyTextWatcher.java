package com.df.ui.trends;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows how many characters the reply may still take (of 140). */
class ReplyTextWatcher implements TextWatcher {

	private final MsgReply activity;

	ReplyTextWatcher(MsgReply activity) {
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
		activity.countView.setText(String.valueOf(140 - s.length()));
	}
}
