package com.df.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * PullToRefreshBase over a list or grid: ready at the start when the first row shows whole, at the
 * end when the last row does.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		T view = getRefreshableView();
		View first = view.getChildAt(0);
		return view.getCount() == 0 || (view.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= view.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T view = getRefreshableView();
		View last = view.getChildAt(view.getChildCount() - 1);
		return view.getCount() == 0 || (view.getLastVisiblePosition() == view.getCount() - 1 && last != null
				&& last.getBottom() <= view.getHeight() - view.getPaddingBottom());
	}
}
