package com.df.ui.group;

import android.support.v4.view.ViewPager;

/**
 * Highlights the tab of the page the group space shows.
 */
class PageChangeHandler implements ViewPager.OnPageChangeListener {

	private final ActgroupType activity;

	PageChangeHandler(ActgroupType activity) {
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
