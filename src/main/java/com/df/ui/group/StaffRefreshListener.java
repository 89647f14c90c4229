package com.df.ui.group;

import com.df.ui.util.load.CustomListView;

/**
 * Pulling the member list down loads the members again from the server.
 */
class StaffRefreshListener implements CustomListView.OnRefreshListener {

	private final ActGroupMemberList activity;

	StaffRefreshListener(ActGroupMemberList activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		ActGroupMemberList.resetLoadMode(activity);
		activity.executor.submit(new StaffLoadRunnable(activity));
	}
}
