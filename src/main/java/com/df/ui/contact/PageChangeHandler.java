package com.df.ui.contact;

import android.support.v4.view.ViewPager;

/**
 * Highlights the tab of the page the colleague directory's pager shows.
 */
class PageChangeHandler implements ViewPager.OnPageChangeListener {

	private final StaffContactActivity activity;

	PageChangeHandler(StaffContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		StaffContactActivity.selectTab(activity, position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
