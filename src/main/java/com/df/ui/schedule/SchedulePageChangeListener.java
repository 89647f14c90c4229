package com.df.ui.schedule;

import android.support.v4.view.ViewPager;

/**
 * Keeps the selected tab in step with the page.
 */
class SchedulePageChangeListener implements ViewPager.OnPageChangeListener {

	private final ScheduleViewActivity activity;

	SchedulePageChangeListener(ScheduleViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
