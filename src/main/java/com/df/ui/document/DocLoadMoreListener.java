package com.df.ui.document;

import com.df.ui.util.load.CustomListView;

/**
 * End of the list: the folder's next documents, after the last one shown (nothing to follow when
 * none is shown).
 */
class DocLoadMoreListener implements CustomListView.OnLoadListener {

	private final FolderDocListActivity activity;

	DocLoadMoreListener(FolderDocListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		if (activity.docList.size() == 0) {
			activity.listView.onLoadComplete();
			return;
		}
		activity.orderType = "1";
		activity.executor.submit(new DocListLoader(activity));
	}
}
