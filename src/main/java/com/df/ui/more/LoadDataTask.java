package com.df.ui.more;

/**
 * Loads the announcements off the main thread in the screen's load mode: when nothing shows yet,
 * or for a search, the stored first page shows first; then ActAnnouncement.fetchData runs and
 * AnnouncementHandler shows the result.
 */
class LoadDataTask implements Runnable {

	private final ActAnnouncement activity;

	LoadDataTask(ActAnnouncement activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.items.isEmpty() || activity.loadMode == 2) {
			activity.items = ActAnnouncement.queryFirstPage(activity);
			activity.hander.sendEmptyMessage(AnnouncementHandler.SHOW);
		}
		ActAnnouncement.fetchData(activity);
		activity.hander.sendEmptyMessage(AnnouncementHandler.LOADED);
	}
}
