package com.df.ui.group;

import android.content.Intent;
import android.view.View;

/**
 * The add button of my group list: creates a group (ActGroupAdd, type 0).
 */
class AddGroupListener implements View.OnClickListener {

	private final ActGroupInfoList activity;

	AddGroupListener(ActGroupInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActGroupAdd.class);
		intent.putExtra("type", 0);
		activity.startActivityForResult(intent, 100);
	}
}
