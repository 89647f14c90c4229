package com.df.ui.im;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * A change of the roster refreshes the chat partner's status in the chat's title.
 */
class RosterObserver extends ContentObserver {

	private final ChatActivity activity;

	RosterObserver(ChatActivity activity) {
		super(new Handler());
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.refreshStatus();
	}
}
