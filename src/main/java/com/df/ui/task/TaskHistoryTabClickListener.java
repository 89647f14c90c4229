package com.df.ui.task;

import android.view.View;

/**
 * A tab (its view id is its index) turns the pager to its page.
 */
class TaskHistoryTabClickListener implements View.OnClickListener {

	private final ActTaskHistory activity;

	TaskHistoryTabClickListener(ActTaskHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(v.getId());
		activity.selectTab(v.getId());
	}
}
