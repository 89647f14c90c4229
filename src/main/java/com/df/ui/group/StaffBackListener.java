package com.df.ui.group;

import android.view.View;

/**
 * Closes the member list.
 */
class StaffBackListener implements View.OnClickListener {

	private final ActGroupMemberList activity;

	StaffBackListener(ActGroupMemberList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
