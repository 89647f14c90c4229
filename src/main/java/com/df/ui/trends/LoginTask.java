package com.df.ui.trends;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

/**
 * After a login the feed is on screen: the "new messages" notification of the push receiver
 * (id 0) is taken away.
 */
class LoginTask extends AsyncTask<Void, Void, Void> {

	private final TrendListActivity activity;

	LoginTask(TrendListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
		return null;
	}
}
