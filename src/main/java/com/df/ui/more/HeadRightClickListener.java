package com.df.ui.more;

import android.content.Intent;
import android.view.View;

/**
 * The add button of the announcement list (shown to publishers): a new announcement
 * (ActAnnouncementAdd, class 0).
 */
class HeadRightClickListener implements View.OnClickListener {

	private final ActAnnouncement activity;

	HeadRightClickListener(ActAnnouncement activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActAnnouncementAdd.class);
		intent.putExtra("class", 0);
		activity.startActivityForResult(intent, 100);
	}
}
