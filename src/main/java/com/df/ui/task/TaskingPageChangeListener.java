package com.df.ui.task;

import android.support.v4.view.ViewPager;

/**
 * Keeps the selected tab in step with the page.
 */
class TaskingPageChangeListener implements ViewPager.OnPageChangeListener {

	private final ActTasking activity;

	TaskingPageChangeListener(ActTasking activity) {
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
