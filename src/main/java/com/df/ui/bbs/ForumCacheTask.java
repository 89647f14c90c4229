package com.df.ui.bbs;

import android.os.AsyncTask;

import java.util.LinkedList;

/**
 * Shows the boards stored on the phone at once, while the server's are still loading.
 */
class ForumCacheTask extends AsyncTask<Void, Void, LinkedList> {

	private final BBSForumListActvity activity;

	ForumCacheTask(BBSForumListActvity activity) {
		this.activity = activity;
	}

	@Override
	protected LinkedList doInBackground(Void... params) {
		return BBSForumListActvity.queryFirstPage(activity);
	}

	@Override
	protected void onPostExecute(LinkedList forums) {
		if (activity.topics.isEmpty() && forums.size() > 0) {
			activity.topics = forums;
			activity.handler.sendEmptyMessage(0);
		}
	}
}
