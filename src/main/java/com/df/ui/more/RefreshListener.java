package com.df.ui.more;

import com.df.ui.util.load.CustomListView;

/**
 * Pulling the announcement list down fetches the announcements changed since the newest shown.
 */
class RefreshListener implements CustomListView.OnRefreshListener {

	private final ActAnnouncement activity;

	RefreshListener(ActAnnouncement activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadMode = 0;
		activity.executor.submit(new LoadDataTask(activity));
	}
}
