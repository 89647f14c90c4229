// Stand-in for the OpenIM SDK's pull-to-refresh list (the SDK layout aliwx_message_group holds one as message_list).
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.Toast;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		list.setId(android.R.id.list);
		return list;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	/** Puts the label row back to its resting state. */
	public void resetHeadLayout() {
		header.setText("");
		header.setVisibility(GONE);
	}

	/** Ends the refresh; a message (string resource, 0 for none) tells how it went. */
	public void onRefreshComplete(boolean scrollToTop, boolean success, int stringResId) {
		onRefreshComplete();
		if (scrollToTop) {
			getRefreshableView().setSelection(0);
		}
		if (stringResId != 0) {
			Toast.makeText(getContext(), stringResId, Toast.LENGTH_SHORT).show();
		}
	}
}
