package com.df.ui.schedule;

import android.view.View;

/**
 * A tab (its view id is its index) shows its calendar and becomes the selected one.
 */
class ScheduleCalendarTabListener implements View.OnClickListener {

	private final ScheduleCalendarActivity activity;

	ScheduleCalendarTabListener(ScheduleCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < activity.tabLayout.getChildCount(); i++) {
			activity.tabLayout.getChildAt(i).setSelected(activity.tabLayout.getChildAt(i) == v);
		}
		activity.showTab(v.getId());
	}
}
