package com.df.ui.im;

/**
 * Loads the chat groups as the list's load mode says (on the list's thread pool), then has the
 * list show them.
 */
class LoadGroupsRunnable implements Runnable {

	private final MyGroupListActivity activity;

	LoadGroupsRunnable(MyGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.reloadGroups();
		activity.handler.sendEmptyMessage(0);
	}
}
