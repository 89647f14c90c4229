package com.df.ui.check;

import android.support.v4.view.ViewPager;

/**
 * Marks the tab of the page the pager turned to (考勤查询).
 */
class ColumnPageListener implements ViewPager.OnPageChangeListener {

	private final ActCheckSchF screen;

	ColumnPageListener(ActCheckSchF screen) {
		this.screen = screen;
	}

	@Override
	public void onPageSelected(int position) {
		ActCheckSchF.selectTab(screen, position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
