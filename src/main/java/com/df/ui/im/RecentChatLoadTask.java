package com.df.ui.im;

import android.content.Intent;
import android.os.AsyncTask;

import com.df.ui.im.service.XXService;

import java.util.List;

/**
 * Opening the recent chats: starts the chat service (sign-in, receiving messages) and reads the
 * conversations off the main thread.
 */
class RecentChatLoadTask extends AsyncTask<String, Void, List<RecentChatAdapter.Conversation>> {

	private final RecentChatActivity activity;

	RecentChatLoadTask(RecentChatActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<RecentChatAdapter.Conversation> doInBackground(String... params) {
		activity.startService(new Intent(activity, XXService.class));
		return activity.adapter.load();
	}

	@Override
	protected void onPostExecute(List<RecentChatAdapter.Conversation> conversations) {
		activity.adapter.setItems(conversations);
	}
}
