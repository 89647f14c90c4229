package com.df.ui.qanda;

import android.content.Intent;
import android.view.View;

/** Opens the ask form for this class or group; its result 12 reloads the list. */
class ListRightButtonListener implements View.OnClickListener {

	private final ActQandaList activity;

	ListRightButtonListener(ActQandaList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActQandaAdd.class);
		intent.putExtra("classid", activity.classId);
		intent.putExtra("classname", activity.className);
		intent.putExtra("groupid", activity.groupId);
		intent.putExtra("groupname", activity.getIntent().getStringExtra("groupname"));
		activity.startActivityForResult(intent, 0);
	}
}
