package com.df.ui.group;

import com.df.ui.util.load.CustomListView;

/**
 * The end of the list of all groups: adds the next groups.
 */
class GroupLoadMoreListener implements CustomListView.OnLoadListener {

	private final ActGroupInfoAllList activity;

	GroupLoadMoreListener(ActGroupInfoAllList activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		if (activity.groupList.isEmpty()) {
			activity.listView.onLoadComplete();
			return;
		}
		activity.executor.submit(new LoadGroupsRunnable(activity, 1));
	}
}
