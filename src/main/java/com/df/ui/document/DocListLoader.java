package com.df.ui.document;

/**
 * Loads a page of a folder's documents off the main thread (FolderDocListActivity.requestDocs),
 * then tells the handler. A load from the start ("2") begins with an empty list.
 */
class DocListLoader implements Runnable {

	private final FolderDocListActivity activity;

	DocListLoader(FolderDocListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if ("2".equals(activity.orderType)) {
			activity.docList.clear();
		}
		FolderDocListActivity.requestDocs(activity);
		activity.handler.sendEmptyMessage(0);
	}
}
