package com.df.ui.more;

import com.df.ui.util.load.CustomListView;

/**
 * The end of the class list loads the classes again (the server gives them all at once).
 */
class ClassScrollListener implements CustomListView.OnLoadListener {

	private final ActBookmarkClass activity;

	ClassScrollListener(ActBookmarkClass activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		activity.loadMode = 1;
		activity.executor.submit(new ClassListLoader(activity));
	}
}
