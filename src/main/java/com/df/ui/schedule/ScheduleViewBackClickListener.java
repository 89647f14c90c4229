package com.df.ui.schedule;

import android.view.View;

/**
 * Back: closes the schedule list.
 */
class ScheduleViewBackClickListener implements View.OnClickListener {

	private final ScheduleViewActivity activity;

	ScheduleViewBackClickListener(ScheduleViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
