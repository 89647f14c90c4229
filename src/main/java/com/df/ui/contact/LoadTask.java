package com.df.ui.contact;

/**
 * Loads the directory off the main thread (StaffAllListFragment.loadStaff), then lets the
 * fragment's handler show it.
 */
class LoadTask implements Runnable {

	private final StaffAllListFragment fragment;

	LoadTask(StaffAllListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(0);
		StaffAllListFragment.loadStaff(fragment);
		fragment.handler.sendEmptyMessage(1);
	}
}
