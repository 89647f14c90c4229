package com.df.ui.im.xlistview;

/**
 * Told when the message list has been pulled down to refresh (MsgListView.enablePullRefresh); the
 * listener ends it with MsgListView.stopRefresh.
 */
public interface MsgListListener {
	void refreshMessages();
}
