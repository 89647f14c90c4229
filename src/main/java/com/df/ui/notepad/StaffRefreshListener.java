package com.df.ui.notepad;

import com.df.ui.util.load.CustomListView;

/**
 * Pull to refresh: loads the staff again.
 */
class StaffRefreshListener implements CustomListView.OnRefreshListener {

	private final ShareStaffAdrBookListActivity activity;

	StaffRefreshListener(ShareStaffAdrBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.executor.submit(new LoadStaffTask(activity));
	}
}
