package com.df.ui.document;

import com.df.ui.util.load.CustomListView;

/**
 * Pull down: the document centre loads again from the start.
 */
class DocumentListRefreshListener implements CustomListView.OnRefreshListener {

	private final DocumentListActivity activity;

	DocumentListRefreshListener(DocumentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshMode = 0;
		activity.executor.submit(new DocumentListLoadRunnable(activity));
	}
}
