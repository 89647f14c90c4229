package com.df.ui.im;

import android.view.View;

/**
 * The recent chats' "+" button: opens the menu under it.
 */
class RightButtonClickListener implements View.OnClickListener {

	private final RecentChatActivity activity;

	RightButtonClickListener(RecentChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPopupMenu();
	}
}
