package com.df.ui.im;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the chat's input box closes the emoticon and media panels; the box itself still gets the
 * touch (cursor, keyboard).
 */
class InputTouchListener implements View.OnTouchListener {

	private final ChatActivity activity;

	InputTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.emojiKeyboard.setVisibility(View.GONE);
			activity.mediaGrid.setVisibility(View.GONE);
			ChatActivity.clearFaceShown(activity);
			ChatActivity.clearMediaShown(activity);
		}
		return false;
	}
}
