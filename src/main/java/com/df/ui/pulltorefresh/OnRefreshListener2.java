package com.df.ui.pulltorefresh;

import android.view.View;

/**
 * Told which end was pulled: the start (down, to refresh) or the end (up, to load more). Setting
 * one on a view whose mode was never set lets it be pulled from both ends.
 */
public interface OnRefreshListener2<V extends View> {
	void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

	void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
