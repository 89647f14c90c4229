package com.df.ui.qanda;

import com.df.ui.util.load.CustomListView;

/** A pull down reloads the classes from the server. */
class ClassListRefreshListener implements CustomListView.OnRefreshListener {

	private final ActQandaClassInfoList activity;

	ClassListRefreshListener(ActQandaClassInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadState = 0;
		activity.executor.submit(new ClassListLoader(activity));
	}
}
