package com.df.ui.group;

import android.view.View;

/**
 * Closes my group list opened on its own.
 */
class BackButtonListener implements View.OnClickListener {

	private final ActGroupInfoList activity;

	BackButtonListener(ActGroupInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
