package com.df.ui.im.xlistview;

/**
 * Told when the message list has been pulled down to load (MsgListView.init); the listener ends the
 * load with MsgListView.stopLoading.
 */
public interface ListLoadListener {
	void onMessagesChanged();
}
