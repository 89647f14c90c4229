package com.df.ui.task;

import com.df.ui.util.load.CustomListView;

/**
 * ActTaskClassify's list before the first load ends: pulling down loads the categories again.
 */
class LoadMoreListener implements CustomListView.OnRefreshListener {

	private final ActTaskClassify activity;

	LoadMoreListener(ActTaskClassify activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadMode = 0;
		activity.executor.submit(new LoadClassifyTask(activity));
	}
}
