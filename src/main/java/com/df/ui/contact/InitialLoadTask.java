package com.df.ui.contact;

/**
 * Loads the business units off the main thread: for a reload (page mode 0) the stored first page
 * shows at once, then the server's first page replaces it; in page mode 1 the next page is added
 * (ActStaffContactList.loadPage).
 */
class InitialLoadTask implements Runnable {

	private final ActStaffContactList activity;

	InitialLoadTask(ActStaffContactList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.pageMode == 0) {
			activity.staffList = activity.queryFirstPage();
			activity.handler.sendEmptyMessage(ContactListHandler.SHOW);
		}
		activity.loadPage();
		activity.handler.sendEmptyMessage(ContactListHandler.LOADED);
	}
}
