// Stand-in for the OpenIM SDK's YWConversation: one conversation of one user's kit, with its messages (oldest
// first), unread count and pin flag. Conversation ids: "p2p_" + peer user id, "tribe_" + tribe id, or the id an
// app gave a custom conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.StandInIMServer;

import java.util.ArrayList;
import java.util.List;

public class YWConversation {

	public static final String P2P_PREFIX = "p2p_";
	public static final String TRIBE_PREFIX = "tribe_";
	public static final String SHOP_PREFIX = "shop_";

	final IYWConversationService service;
	final String id;
	final YWConversationType type;
	final YWConversationBody body;
	final List<YWMessage> messages = new ArrayList<YWMessage>();
	int unread;
	boolean top;
	long topTime;
	private final IYWMessageLoader loader;
	private final IYWMessageSender sender;

	YWConversation(IYWConversationService service, String id, YWConversationType type, YWConversationBody body) {
		this.service = service;
		this.id = id;
		this.type = type;
		this.body = body;
		loader = new IYWMessageLoader(this);
		sender = new IYWMessageSender(this);
	}

	public String getConversationId() {
		return id;
	}

	public YWConversationType getConversationType() {
		return type;
	}

	public YWConversationBody getConversationBody() {
		return body;
	}

	public boolean isTop() {
		synchronized (StandInIMServer.LOCK) {
			return top;
		}
	}

	public int getUnreadCount() {
		synchronized (StandInIMServer.LOCK) {
			return unread;
		}
	}

	/** The newest message, null when there is none. */
	public YWMessage getLatestMessage() {
		synchronized (StandInIMServer.LOCK) {
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	public long getLatestTimeInMillisecond() {
		YWMessage latest = getLatestMessage();
		return latest == null ? 0 : latest.getTimeInMillisecond();
	}

	public IYWMessageLoader getMessageLoader() {
		return loader;
	}

	public IYWMessageSender getMessageSender() {
		return sender;
	}
}
