package com.df.ui.group;

import com.df.ui.util.load.CustomListView;

/**
 * Pulling the list of all groups down loads it again from the server.
 */
class GroupRefreshListener implements CustomListView.OnRefreshListener {

	private final ActGroupInfoAllList activity;

	GroupRefreshListener(ActGroupInfoAllList activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.executor.submit(new LoadGroupsRunnable(activity));
	}
}
