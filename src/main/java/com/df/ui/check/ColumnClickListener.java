package com.df.ui.check;

import android.view.View;

/**
 * A tap on a tab of 考勤审批 turns the pager to that tab's page (a tab's view id is its index).
 */
class ColumnClickListener implements View.OnClickListener {

	private final ActCheckChkF screen;

	ColumnClickListener(ActCheckChkF screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.viewPager.setCurrentItem(v.getId());
	}
}
