package com.df.ui.schedule;

import android.content.Intent;
import android.view.View;

/**
 * The right button: a new schedule (request 100, so the shown list reloads afterwards).
 */
class ScheduleViewRightClickListener implements View.OnClickListener {

	private final ScheduleViewActivity activity;

	ScheduleViewRightClickListener(ScheduleViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, AddScheduleViewActivity.class);
		intent.putExtra("type", 1);
		activity.startActivityForResult(intent, 100);
	}
}
