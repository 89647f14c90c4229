package com.df.ui.group;

import android.view.View;

/**
 * Closes the group space.
 */
class TypeBackListener implements View.OnClickListener {

	private final ActgroupType activity;

	TypeBackListener(ActgroupType activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
