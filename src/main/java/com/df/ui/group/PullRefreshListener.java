package com.df.ui.group;

import com.df.ui.util.load.CustomListView;

/**
 * Pulling my group list down loads it again from the server.
 */
class PullRefreshListener implements CustomListView.OnRefreshListener {

	private final ActGroupInfoList activity;

	PullRefreshListener(ActGroupInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.executor.submit(new ReloadGroupsRunnable(activity));
	}
}
