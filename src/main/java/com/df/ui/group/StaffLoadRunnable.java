package com.df.ui.group;

/**
 * Loads the group's members off the main thread (ActGroupMemberList.loadMembers), then lets
 * StaffHandler show them.
 */
class StaffLoadRunnable implements Runnable {

	private final ActGroupMemberList activity;

	StaffLoadRunnable(ActGroupMemberList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActGroupMemberList.loadMembers(activity);
		activity.handler.sendEmptyMessage(0);
	}
}
