package com.df.ui.qanda;

import com.df.ui.util.load.CustomListView;

/** A pull down reloads the questions from the server. */
class PullDownListener implements CustomListView.OnRefreshListener {

	private final ActQandaList activity;

	PullDownListener(ActQandaList activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadMode = 2;
		activity.executor.submit(new LoadListTask(activity));
	}
}
