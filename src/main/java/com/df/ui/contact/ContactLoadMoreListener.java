package com.df.ui.contact;

import com.df.ui.util.load.CustomListView;

/**
 * The end of the business unit list: adds the next page.
 */
class ContactLoadMoreListener implements CustomListView.OnLoadListener {

	private final ActStaffContactList activity;

	ContactLoadMoreListener(ActStaffContactList activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		activity.pageMode = 1;
		activity.executor.submit(new InitialLoadTask(activity));
	}
}
