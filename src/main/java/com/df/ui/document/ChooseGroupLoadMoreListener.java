package com.df.ui.document;

import com.df.ui.util.load.CustomListView;

/**
 * End of the list: my next groups (nothing to follow when none is shown).
 */
class ChooseGroupLoadMoreListener implements CustomListView.OnLoadListener {

	private final ChooseMulGroupActivity activity;

	ChooseGroupLoadMoreListener(ChooseMulGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		if (activity.groupInfos.size() == 0) {
			activity.listView.onLoadComplete();
			return;
		}
		activity.loadMode = 1;
		activity.executor.submit(new ChooseGroupLoadRunnable(activity));
	}
}
