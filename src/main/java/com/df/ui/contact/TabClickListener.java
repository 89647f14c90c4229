package com.df.ui.contact;

import android.view.View;

/**
 * A tab of the colleague directory (the tab's id is its page) or of the personal centre (its place
 * in the tab row is its page): shows the page and highlights the tab.
 */
class TabClickListener implements View.OnClickListener {

	private StaffContactActivity contactActivity;
	private PersonCenterActivity personActivity;

	TabClickListener(StaffContactActivity activity) {
		this.contactActivity = activity;
	}

	TabClickListener(PersonCenterActivity activity) {
		this.personActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (contactActivity != null) {
			contactActivity.viewPager.setCurrentItem(v.getId());
			StaffContactActivity.selectTab(contactActivity, v.getId());
		} else {
			int index = personActivity.tabContainer.indexOfChild(v);
			personActivity.viewPager.setCurrentItem(index);
			personActivity.selectTab(index);
		}
	}
}
