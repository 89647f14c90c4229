package com.df.ui.bbs;

import android.view.KeyEvent;
import android.view.View;

/** Leaves the share form as the back key does (back to the topic). */
class ShareLeftButtonListener implements View.OnClickListener {

	private final BBSTopicShareActvity activity;

	ShareLeftButtonListener(BBSTopicShareActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
