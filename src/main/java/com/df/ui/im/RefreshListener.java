package com.df.ui.im;

import android.content.Intent;
import android.widget.ScrollView;

import com.df.ui.im.service.XXService;
import com.df.ui.pulltorefresh.OnRefreshListener;
import com.df.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the recent chats down reads them again and has the chat service connect if it is not.
 */
class RefreshListener implements OnRefreshListener<ScrollView> {

	private final RecentChatActivity activity;

	RefreshListener(RecentChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.startService(new Intent(activity, XXService.class));
		activity.refreshAdapter();
		refreshView.onRefreshComplete();
	}
}
