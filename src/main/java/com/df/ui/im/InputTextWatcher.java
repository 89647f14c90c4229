package com.df.ui.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calretor.office.R;

/**
 * With text in the chat's input box the send button shows, without it the record button.
 */
class InputTextWatcher implements TextWatcher {

	private final ChatActivity activity;

	InputTextWatcher(ChatActivity activity) {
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
		boolean text = s.length() > 0;
		activity.sendButton.setVisibility(text ? View.VISIBLE : View.GONE);
		activity.findViewById(R.id.record_button).setVisibility(text ? View.GONE : View.VISIBLE);
	}
}
