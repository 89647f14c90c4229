// Stand-in for the OpenIM SDK's listener of the total unread count (called on the main looper).
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {

	void onUnreadChange();
}
