package com.df.ui.group;

import android.view.View;

/**
 * Closes the request list.
 */
class LeftButtonListener implements View.OnClickListener {

	private final ActGroupApplyList activity;

	LeftButtonListener(ActGroupApplyList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
