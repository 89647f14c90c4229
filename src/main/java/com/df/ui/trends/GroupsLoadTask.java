package com.df.ui.trends;

/** Loads the groups in the picker's current mode (off the main thread), then lets its handler show them. */
class GroupsLoadTask implements Runnable {

	private final MsgAddUserGroups activity;

	GroupsLoadTask(MsgAddUserGroups activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MsgAddUserGroups.loadGroupList(activity);
		activity.handler.sendEmptyMessage(0);
	}
}
