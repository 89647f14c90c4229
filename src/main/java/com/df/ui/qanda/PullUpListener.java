package com.df.ui.qanda;

import com.df.ui.util.load.CustomListView;

/** The list's end loads older questions (a reload while none is shown). */
class PullUpListener implements CustomListView.OnLoadListener {

	private final ActQandaList activity;

	PullUpListener(ActQandaList activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		activity.loadMode = activity.items.isEmpty() ? 2 : 1;
		activity.executor.submit(new LoadListTask(activity));
	}
}
