// Stand-in for the OpenIM SDK's YWPullToRefreshListView: the kit's pull-to-refresh list as app layouts use it.
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;

public class YWPullToRefreshListView extends PullToRefreshListView {

	public YWPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onRefreshComplete(boolean scrollToTop, boolean success) {
		onRefreshComplete(scrollToTop, success, 0);
	}
}
