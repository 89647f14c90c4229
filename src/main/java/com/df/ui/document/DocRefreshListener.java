package com.df.ui.document;

import com.df.ui.util.load.CustomListView;

/**
 * Pull down: the folder's documents load again from the start.
 */
class DocRefreshListener implements CustomListView.OnRefreshListener {

	private final FolderDocListActivity activity;

	DocRefreshListener(FolderDocListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.orderType = "2";
		activity.executor.submit(new DocListLoader(activity));
	}
}
