package com.df.ui.more;

import android.view.View;

/**
 * Closes the announcement list opened on its own.
 */
class AnnouncementBackListener implements View.OnClickListener {

	private final ActAnnouncement activity;

	AnnouncementBackListener(ActAnnouncement activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
