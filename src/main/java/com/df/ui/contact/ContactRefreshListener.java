package com.df.ui.contact;

import com.df.ui.util.load.CustomListView;

/**
 * Pulling the business unit list down loads its first page again from the server.
 */
class ContactRefreshListener implements CustomListView.OnRefreshListener {

	private final ActStaffContactList activity;

	ContactRefreshListener(ActStaffContactList activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageMode = 0;
		activity.lastId = 0;
		activity.executor.submit(new InitialLoadTask(activity));
	}
}
