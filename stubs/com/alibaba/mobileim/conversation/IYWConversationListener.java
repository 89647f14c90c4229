// Stand-in for the OpenIM SDK's conversation list listener: a conversation was added, removed, pinned or got a
// message (called on the main looper).
package com.alibaba.mobileim.conversation;

public interface IYWConversationListener {

	void onItemUpdated();
}
