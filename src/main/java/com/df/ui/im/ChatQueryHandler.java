package com.df.ui.im;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * Loads a chat's messages off the main thread, then shows them (ChatAdapter) from the last one.
 */
class ChatQueryHandler extends AsyncQueryHandler {

	private final ChatActivity activity;

	ChatQueryHandler(ChatActivity activity, ContentResolver resolver) {
		super(resolver);
		this.activity = activity;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		activity.listAdapter = new ChatAdapter(activity, cursor, ChatActivity.PROJECTION);
		activity.msgListView.setAdapter(activity.listAdapter);
		activity.msgListView.setSelection(activity.msgListView.getCount() - 1);
	}
}
