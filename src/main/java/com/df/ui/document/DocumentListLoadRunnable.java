package com.df.ui.document;

import java.util.LinkedList;

/**
 * Loads the document centre off the main thread (folders, then documents; see
 * DocumentListActivity.loadDocuments), then tells the handler. A load from the start (refreshMode
 * 0) begins with no documents listed, so the folders are asked for again.
 */
class DocumentListLoadRunnable implements Runnable {

	private final DocumentListActivity activity;

	DocumentListLoadRunnable(DocumentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.refreshMode == 0) {
			activity.docList = new LinkedList();
			activity.fetchedFolders = new LinkedList();
		}
		DocumentListActivity.loadDocuments(activity);
		activity.handler.sendEmptyMessage(activity.refreshMode);
	}
}
