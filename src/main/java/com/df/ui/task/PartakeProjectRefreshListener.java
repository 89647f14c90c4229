package com.df.ui.task;

import com.df.ui.util.load.CustomListView;

/**
 * Pull down: loads the projects again (newer ones from the server first).
 */
class PartakeProjectRefreshListener implements CustomListView.OnRefreshListener {

	private final ActTaskPartakeProject activity;

	PartakeProjectRefreshListener(ActTaskPartakeProject activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadMode = 0;
		activity.executor.submit(new PartakeProjectLoadTask(activity));
	}
}
