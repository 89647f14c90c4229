package com.df.ui.group;

/**
 * Loads all groups off the main thread in a load mode (0 reload, the default; 1 next page; 2
 * reload for a search, keeping the stored groups): when nothing shows yet, the stored first page
 * shows first; then ActGroupInfoAllList.loadGroupData runs and GroupListHandler shows the result.
 */
class LoadGroupsRunnable implements Runnable {

	private final ActGroupInfoAllList activity;
	private final int mode;

	LoadGroupsRunnable(ActGroupInfoAllList activity) {
		this(activity, 0);
	}

	LoadGroupsRunnable(ActGroupInfoAllList activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void run() {
		activity.loadMode = mode;
		if (activity.groupList.isEmpty() || mode == 2) {
			activity.groupList = activity.queryGroups(0);
			activity.handler.sendEmptyMessage(GroupListHandler.SHOW);
		}
		ActGroupInfoAllList.loadGroupData(activity);
		activity.handler.sendEmptyMessage(GroupListHandler.LOADED);
	}
}
