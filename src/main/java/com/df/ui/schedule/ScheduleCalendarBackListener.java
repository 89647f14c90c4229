package com.df.ui.schedule;

import android.view.View;

/**
 * Back (when the calendar was opened as a sub-screen): closes it.
 */
class ScheduleCalendarBackListener implements View.OnClickListener {

	private final ScheduleCalendarActivity activity;

	ScheduleCalendarBackListener(ScheduleCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
