package com.df.ui.document;

import com.df.ui.util.load.CustomListView;

/**
 * End of the list: the next folders and documents of the document centre.
 */
class DocumentListLoadMoreListener implements CustomListView.OnLoadListener {

	private final DocumentListActivity activity;

	DocumentListLoadMoreListener(DocumentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		activity.refreshMode = 1;
		activity.executor.submit(new DocumentListLoadRunnable(activity));
	}
}
