package com.df.ui.group;

import com.df.ui.util.load.CustomListView;

/**
 * Pulling the request list down loads it again.
 */
class RefreshListener implements CustomListView.OnRefreshListener {

	private final ActGroupApplyList activity;

	RefreshListener(ActGroupApplyList activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadState = 1;
		activity.executor.submit(new LoadApplyRunnable(activity));
	}
}
