package com.df.ui.im;

import android.database.ContentObserver;

/**
 * A change of the chat messages refreshes the recent chats.
 */
class ChatObserver extends ContentObserver {

	private final RecentChatActivity activity;

	ChatObserver(RecentChatActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.refreshAdapter();
	}
}
