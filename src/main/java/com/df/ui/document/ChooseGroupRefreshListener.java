package com.df.ui.document;

import com.df.ui.util.load.CustomListView;

/**
 * Pull down: my groups are fetched anew from the server.
 */
class ChooseGroupRefreshListener implements CustomListView.OnRefreshListener {

	private final ChooseMulGroupActivity activity;

	ChooseGroupRefreshListener(ChooseMulGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadMode = 2;
		activity.executor.submit(new ChooseGroupLoadRunnable(activity));
	}
}
