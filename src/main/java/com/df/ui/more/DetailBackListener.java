package com.df.ui.more;

import android.app.Activity;
import android.view.View;

/**
 * Closes an announcement's or a bookmark's details.
 */
class DetailBackListener implements View.OnClickListener {

	private final Activity activity;

	DetailBackListener(ActAnnouncementDetail activity) {
		this.activity = activity;
	}

	DetailBackListener(ActBookmarkDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
