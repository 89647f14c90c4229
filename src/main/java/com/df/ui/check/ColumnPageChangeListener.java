package com.df.ui.check;

import android.support.v4.view.ViewPager;

/**
 * Marks the tab of the page the pager turned to (我的考勤 and 考勤审批).
 */
class ColumnPageChangeListener implements ViewPager.OnPageChangeListener {

	private ActcheckMyF myScreen;
	private ActCheckChkF checkScreen;

	ColumnPageChangeListener(ActcheckMyF screen) {
		myScreen = screen;
	}

	ColumnPageChangeListener(ActCheckChkF screen) {
		checkScreen = screen;
	}

	@Override
	public void onPageSelected(int position) {
		if (myScreen != null) {
			ActcheckMyF.selectTab(myScreen, position);
		} else {
			checkScreen.selectTab(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
