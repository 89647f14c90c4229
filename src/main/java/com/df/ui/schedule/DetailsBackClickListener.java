package com.df.ui.schedule;

import android.view.View;

/**
 * Back: closes the schedule.
 */
class DetailsBackClickListener implements View.OnClickListener {

	private final ScheduleDetailsActvitiy activity;

	DetailsBackClickListener(ScheduleDetailsActvitiy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
