package com.df.ui.group;

import android.view.View;

/**
 * Closes the list of all groups.
 */
class BackClickListener implements View.OnClickListener {

	private final ActGroupInfoAllList activity;

	BackClickListener(ActGroupInfoAllList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
