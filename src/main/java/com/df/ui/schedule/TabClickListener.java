package com.df.ui.schedule;

import android.view.View;

/**
 * A tab (its view id is its index) turns the pager to its page.
 */
class TabClickListener implements View.OnClickListener {

	private final ScheduleViewActivity activity;

	TabClickListener(ScheduleViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(v.getId());
		activity.selectTab(v.getId());
	}
}
