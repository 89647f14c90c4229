package com.df.ui.group;

/**
 * Loads the group's waiting requests off the main thread (ActGroupApplyList.loadApplies), then
 * lets ApplyHandler show them.
 */
class LoadApplyRunnable implements Runnable {

	private final ActGroupApplyList activity;

	LoadApplyRunnable(ActGroupApplyList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActGroupApplyList.loadApplies(activity);
		activity.handler.sendEmptyMessage(0);
	}
}
