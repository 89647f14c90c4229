package com.df.ui.contact;

import com.df.ui.util.load.CustomListView;

/**
 * The directory shows every colleague at once: loading more loads the list again from the server.
 */
class ListLoadListener implements CustomListView.OnLoadListener {

	private final StaffAllListFragment fragment;

	ListLoadListener(StaffAllListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
		StaffAllListFragment.resetRefreshFlag(fragment);
		fragment.executor.submit(new LoadTask(fragment));
	}
}
