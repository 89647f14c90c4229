package com.df.ui.album;

import android.widget.GridView;

import com.df.ui.pulltorefresh.OnRefreshListener2;
import com.df.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pull down: the album's pictures load again from the newest; pull up: the next ones.
 */
class PullRefreshListener implements OnRefreshListener2<GridView> {

	private final PictureListActivity activity;

	PullRefreshListener(PictureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.loadMode = "2";
		activity.executor.submit(new PictureLoadTask(activity));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.loadMode = "1";
		activity.executor.submit(new PictureLoadTask(activity));
	}
}
