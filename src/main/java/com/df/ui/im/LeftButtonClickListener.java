package com.df.ui.im;

import android.view.View;

/**
 * The back button of the recent chats opened as a page of their own (type 1).
 */
class LeftButtonClickListener implements View.OnClickListener {

	private final RecentChatActivity activity;

	LeftButtonClickListener(RecentChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
