package com.df.ui.more;

import com.df.ui.util.load.CustomListView;

/**
 * The end of the announcement list: adds older announcements.
 */
class LoadMoreListener implements CustomListView.OnLoadListener {

	private final ActAnnouncement activity;

	LoadMoreListener(ActAnnouncement activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		if (activity.items.isEmpty()) {
			activity.listView.onLoadComplete();
			return;
		}
		activity.loadMode = 1;
		activity.executor.submit(new LoadDataTask(activity));
	}
}
