package com.df.ui.notepad;

import com.df.bg.db.dao.StaffInfoDao;
import com.df.bg.util.NetworkUtil;

/**
 * Loads the picker's staff off the main thread: from the server (stored locally) or, offline, from
 * the local copy; then the screen's handler shows them.
 */
class LoadStaffTask implements Runnable {

	private final ShareStaffAdrBookListActivity activity;

	LoadStaffTask(ShareStaffAdrBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadStaffFromServer();
		if (!NetworkUtil.isNetworkAvailable(activity.context)) {
			activity.staffList = StaffInfoDao.queryStaffList(activity.context, activity.buildQuery());
		}
		activity.handler.sendEmptyMessage(0);
	}
}
