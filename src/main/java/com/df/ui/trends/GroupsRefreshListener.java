package com.df.ui.trends;

import com.df.ui.util.load.CustomListView;

/** A pull down reloads the groups from the server. */
class GroupsRefreshListener implements CustomListView.OnRefreshListener {

	private final MsgAddUserGroups activity;

	GroupsRefreshListener(MsgAddUserGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadMode = 2;
		activity.executor.submit(new GroupsLoadTask(activity));
	}
}
