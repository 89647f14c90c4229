package com.df.ui.im;

import com.df.ui.util.load.CustomListView;

/**
 * Pulling the chat groups down loads them again from the server.
 */
class PullRefreshListener implements CustomListView.OnRefreshListener {

	private final MyGroupListActivity activity;

	PullRefreshListener(MyGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadMode = 0;
		activity.executor.submit(new LoadGroupsRunnable(activity));
	}
}
