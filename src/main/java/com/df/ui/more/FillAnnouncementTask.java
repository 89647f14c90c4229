package com.df.ui.more;

import android.os.AsyncTask;

/**
 * Fills the announcement form with the announcement being edited, once the form is up.
 */
class FillAnnouncementTask extends AsyncTask<Void, Void, Void> {

	private final ActAnnouncementAdd activity;

	FillAnnouncementTask(ActAnnouncementAdd activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		ActAnnouncementAdd.fillAnnouncement(activity);
	}
}
