package com.df.ui.more;

import android.view.View;

/**
 * Closes the announcement form without saving.
 */
class AddBackListener implements View.OnClickListener {

	private final ActAnnouncementAdd activity;

	AddBackListener(ActAnnouncementAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
