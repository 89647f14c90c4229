package com.df.ui.task;

import com.df.ui.util.load.CustomListView;

/**
 * The list's end: the next projects (older ones from the server when none are left here).
 */
class PartakeProjectLoadMoreListener implements CustomListView.OnLoadListener {

	private final ActTaskPartakeProject activity;

	PartakeProjectLoadMoreListener(ActTaskPartakeProject activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		if (activity.items.isEmpty()) {
			activity.listView.onLoadComplete();
			return;
		}
		activity.loadMode = 1;
		activity.executor.submit(new PartakeProjectLoadTask(activity));
	}
}
