package com.df.ui.im;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the chat's input box sends the text (as the send button does); with no text the key goes
 * on.
 */
class InputKeyListener implements View.OnKeyListener {

	private final ChatActivity activity;

	InputKeyListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
				&& activity.inputEdit.getText().length() > 0) {
			activity.sendButton.performClick();
			return true;
		}
		return false;
	}
}
