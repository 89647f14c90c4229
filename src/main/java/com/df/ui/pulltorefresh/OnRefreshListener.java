package com.df.ui.pulltorefresh;

import android.view.View;

/**
 * Told when the view has been pulled far enough and let go: load, then call onRefreshComplete.
 */
public interface OnRefreshListener<V extends View> {
	void onRefresh(PullToRefreshBase<V> refreshView);
}
