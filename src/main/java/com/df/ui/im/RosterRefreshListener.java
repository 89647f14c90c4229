package com.df.ui.im;

import android.widget.ExpandableListView;

import com.df.ui.pulltorefresh.OnRefreshListener;
import com.df.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the contacts down has the chat service load the roster again (the list follows the
 * roster's change) and shows the stored one meanwhile.
 */
class RosterRefreshListener implements OnRefreshListener<ExpandableListView> {

	private final IMMainActivity activity;

	RosterRefreshListener(IMMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		if (activity.xxService != null) {
			activity.xxService.refreshRoster();
		}
		activity.refreshAdapter();
		refreshView.onRefreshComplete();
	}
}
