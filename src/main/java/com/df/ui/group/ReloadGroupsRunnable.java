package com.df.ui.group;

/**
 * Loads my groups off the main thread in a load mode (0 reload, the default; 1 next page; 2 reload
 * for a search, keeping the stored groups): when nothing shows yet, the stored first page shows
 * first; then ActGroupInfoList.loadGroupData runs and LoadHandler shows the result.
 */
class ReloadGroupsRunnable implements Runnable {

	private final ActGroupInfoList activity;
	private final int mode;

	ReloadGroupsRunnable(ActGroupInfoList activity) {
		this(activity, 0);
	}

	ReloadGroupsRunnable(ActGroupInfoList activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void run() {
		activity.loadMode = mode;
		if (activity.groups.isEmpty() || mode == 2) {
			activity.groups = ActGroupInfoList.queryFirstPage(activity);
			activity.handler.sendEmptyMessage(LoadHandler.SHOW);
		}
		ActGroupInfoList.loadGroupData(activity);
		activity.handler.sendEmptyMessage(LoadHandler.LOADED);
	}
}
