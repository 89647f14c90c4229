// Stand-in for the OpenIM SDK's conversation service of one kit: the conversation list (pinned first, then by the
// newest message), unread counts, pin, delete, lookups and the creater. Listeners are told on the main looper.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.StandInIMServer;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.contact.YWContactFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IYWConversationService {

	final YWIMCore core;
	private final List<YWConversation> conversations = new ArrayList<YWConversation>();
	private final List<IYWConversationUnreadChangeListener> unreadListeners = new CopyOnWriteArrayList<IYWConversationUnreadChangeListener>();
	private final List<IYWConversationListener> listeners = new CopyOnWriteArrayList<IYWConversationListener>();
	private final YWConversationCreater creater = new YWConversationCreater(this);

	public IYWConversationService(YWIMCore core) {
		this.core = core;
	}

	public YWIMCore getIMCore() {
		return core;
	}

	public int getAllUnreadCount() {
		synchronized (StandInIMServer.LOCK) {
			int count = 0;
			for (YWConversation c : conversations) {
				count += c.unread;
			}
			return count;
		}
	}

	public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
		unreadListeners.add(listener);
	}

	public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
		unreadListeners.remove(listener);
	}

	public void addConversationListener(IYWConversationListener listener) {
		listeners.add(listener);
	}

	public void removeConversationListener(IYWConversationListener listener) {
		listeners.remove(listener);
	}

	/** The conversations, pinned ones first (last pinned first), then the one with the newest message first. */
	public List<YWConversation> getConversationList() {
		List<YWConversation> list;
		synchronized (StandInIMServer.LOCK) {
			list = new ArrayList<YWConversation>(conversations);
		}
		Collections.sort(list, new Comparator<YWConversation>() {
			@Override
			public int compare(YWConversation a, YWConversation b) {
				if (a.top != b.top) {
					return a.top ? -1 : 1;
				}
				if (a.top) {
					return Long.compare(b.topTime, a.topTime);
				}
				return Long.compare(b.getLatestTimeInMillisecond(), a.getLatestTimeInMillisecond());
			}
		});
		return list;
	}

	public void markReaded(YWConversation conversation) {
		if (conversation == null) {
			return;
		}
		boolean changed;
		synchronized (StandInIMServer.LOCK) {
			changed = conversation.unread > 0;
			conversation.unread = 0;
		}
		if (changed) {
			unreadChanged();
			listChanged();
		}
	}

	public void setTopConversation(YWConversation conversation) {
		synchronized (StandInIMServer.LOCK) {
			conversation.top = true;
			conversation.topTime = System.currentTimeMillis();
		}
		listChanged();
	}

	public void removeTopConversation(YWConversation conversation) {
		synchronized (StandInIMServer.LOCK) {
			conversation.top = false;
		}
		listChanged();
	}

	/** Removes the conversation with its messages. */
	public void deleteConversation(YWConversation conversation) {
		boolean unread;
		synchronized (StandInIMServer.LOCK) {
			if (!conversations.remove(conversation)) {
				return;
			}
			unread = conversation.unread > 0;
			conversation.unread = 0;
			conversation.messages.clear();
		}
		if (unread) {
			unreadChanged();
		}
		listChanged();
	}

	/** The conversation with this id; a one-to-one or tribe id that has none yet gets one; else null. */
	public YWConversation getConversationByConversationId(String conversationId) {
		if (conversationId == null) {
			return null;
		}
		YWConversation c = find(conversationId);
		if (c != null) {
			return c;
		}
		if (conversationId.startsWith(YWConversation.P2P_PREFIX)) {
			return creater.createConversationIfNotExist(YWContactFactory.createAPPContact(
					conversationId.substring(YWConversation.P2P_PREFIX.length()), core.getAppKey()));
		}
		if (conversationId.startsWith(YWConversation.TRIBE_PREFIX)) {
			try {
				return creater.createTribeConversation(Long.parseLong(conversationId.substring(YWConversation.TRIBE_PREFIX.length())));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	public YWConversation getConversationByUserId(String userId, String appKey) {
		return find(YWConversation.P2P_PREFIX + userId);
	}

	public YWConversation getTribeConversation(long tribeId) {
		return find(YWConversation.TRIBE_PREFIX + tribeId);
	}

	public YWConversationCreater getConversationCreater() {
		return creater;
	}

	YWConversation find(String id) {
		synchronized (StandInIMServer.LOCK) {
			for (YWConversation c : conversations) {
				if (c.id.equals(id)) {
					return c;
				}
			}
			return null;
		}
	}

	YWConversation obtain(String id, YWConversationType type, YWConversationBody body) {
		synchronized (StandInIMServer.LOCK) {
			YWConversation c = find(id);
			if (c == null) {
				c = new YWConversation(this, id, type, body);
				conversations.add(c);
			}
			return c;
		}
	}

	/** A message for this user arrived in the conversation: it counts as unread. */
	void received(YWConversation conversation, YWMessage message) {
		synchronized (StandInIMServer.LOCK) {
			if (!conversations.contains(conversation)) {
				conversations.add(conversation);
			}
			conversation.unread++;
			conversation.getMessageLoader().add(message);
		}
		unreadChanged();
		listChanged();
	}

	void unreadChanged() {
		StandInIMServer.post(new Runnable() {
			@Override
			public void run() {
				for (IYWConversationUnreadChangeListener l : unreadListeners) {
					l.onUnreadChange();
				}
			}
		});
	}

	void listChanged() {
		StandInIMServer.post(new Runnable() {
			@Override
			public void run() {
				for (IYWConversationListener l : listeners) {
					l.onItemUpdated();
				}
			}
		});
	}
}
