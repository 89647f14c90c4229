package com.df.ui.group;

import com.df.ui.util.load.CustomListView;

/**
 * The end of my group list: adds the next groups.
 */
class PullLoadListener implements CustomListView.OnLoadListener {

	private final ActGroupInfoList activity;

	PullLoadListener(ActGroupInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		if (activity.groups.isEmpty()) {
			activity.listView.onLoadComplete();
			return;
		}
		activity.executor.submit(new ReloadGroupsRunnable(activity, 1));
	}
}
