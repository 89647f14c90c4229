package com.df.ui.qanda;

import com.df.ui.util.load.CustomListView;

/** The classes come all at once: the list's end has nothing more to load (load state 1). */
class ClassListLoadMoreListener implements CustomListView.OnLoadListener {

	private final ActQandaClassInfoList activity;

	ClassListLoadMoreListener(ActQandaClassInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		activity.loadState = 1;
		activity.executor.submit(new ClassListLoader(activity));
	}
}
