package com.df.ui.trends;

import android.app.Activity;
import android.view.View;

/** Closes the group picker without a choice. */
class GroupsBackListener implements View.OnClickListener {

	private final Activity activity;

	GroupsBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
