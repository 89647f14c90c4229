package com.df.ui.check;

import android.view.View;

/**
 * A tap on a tab of 我的考勤 turns the pager to that tab's page (a tab's view id is its index).
 */
class ColumnTabClickListener implements View.OnClickListener {

	private final ActcheckMyF screen;

	ColumnTabClickListener(ActcheckMyF screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.viewPager.setCurrentItem(v.getId());
	}
}
