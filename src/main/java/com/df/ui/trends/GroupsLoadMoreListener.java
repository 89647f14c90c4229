package com.df.ui.trends;

import com.df.ui.util.load.CustomListView;

/** The list's end loads more groups (a reload while none is shown). */
class GroupsLoadMoreListener implements CustomListView.OnLoadListener {

	private final MsgAddUserGroups activity;

	GroupsLoadMoreListener(MsgAddUserGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		activity.loadMode = activity.groups.isEmpty() ? 2 : 1;
		activity.executor.submit(new GroupsLoadTask(activity));
	}
}
