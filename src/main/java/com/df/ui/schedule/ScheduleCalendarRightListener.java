package com.df.ui.schedule;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's right button: a new schedule.
 */
class ScheduleCalendarRightListener implements View.OnClickListener {

	private final ScheduleCalendarActivity activity;

	ScheduleCalendarRightListener(ScheduleCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, AddScheduleViewActivity.class);
		intent.putExtra("type", 1);
		activity.startActivityForResult(intent, 100);
	}
}
