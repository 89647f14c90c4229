package com.df.ui.group;

import android.view.View;

/**
 * A tab of the group space (the tab's id is its page): shows the page and highlights the tab.
 */
class CategoryClickListener implements View.OnClickListener {

	private final ActgroupType activity;

	CategoryClickListener(ActgroupType activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(v.getId());
		activity.selectTab(v.getId());
	}
}
