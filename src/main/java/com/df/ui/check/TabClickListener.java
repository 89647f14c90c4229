package com.df.ui.check;

import android.view.View;

/**
 * A tap on a tab of 考勤查询 turns the pager to that tab's page (a tab's view id is its index).
 */
class TabClickListener implements View.OnClickListener {

	private final ActCheckSchF screen;

	TabClickListener(ActCheckSchF screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.viewPager.setCurrentItem(v.getId());
	}
}
