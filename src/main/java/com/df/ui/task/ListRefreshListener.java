package com.df.ui.task;

import com.df.ui.util.load.CustomListView;

/**
 * ActTaskClassify's list after the first load: pulling down loads the categories again, the
 * list's end loads the next ones (when some are shown).
 */
class ListRefreshListener implements CustomListView.OnRefreshListener, CustomListView.OnLoadListener {

	private final ActTaskClassify activity;

	ListRefreshListener(ActTaskClassify activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadMode = 0;
		activity.executor.submit(new LoadClassifyTask(activity));
	}

	@Override
	public void onLoad() {
		if (activity.classifyItems.isEmpty()) {
			activity.listView.onLoadComplete();
			return;
		}
		activity.loadMode = 1;
		activity.executor.submit(new LoadClassifyTask(activity));
	}
}
