package com.df.ui.contact;

import android.support.v4.view.ViewPager;

/**
 * Highlights the tab of the page the personal centre's pager shows.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	private final PersonCenterActivity activity;

	TabPageChangeListener(PersonCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
