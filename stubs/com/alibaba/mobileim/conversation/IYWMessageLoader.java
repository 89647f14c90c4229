// Stand-in for the OpenIM SDK's message loader of a conversation. loadMessage returns one live list (oldest first):
// messages that arrive later are appended to it, loadMoreMessage puts older ones in front, deletions take them out;
// the listeners are told on the main looper.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.StandInIMServer;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IYWMessageLoader {

	private static final int PAGE = 20;

	private final YWConversation conversation;
	private final List<IYWMessageListener> listeners = new CopyOnWriteArrayList<IYWMessageListener>();
	private List<YWMessage> live;

	IYWMessageLoader(YWConversation conversation) {
		this.conversation = conversation;
	}

	/** The newest count messages, in a list that stays up to date. */
	public List<YWMessage> loadMessage(int count, IWxCallback callback) {
		List<YWMessage> list;
		synchronized (StandInIMServer.LOCK) {
			List<YWMessage> all = conversation.messages;
			live = new ArrayList<YWMessage>(all.subList(Math.max(0, all.size() - count), all.size()));
			list = live;
		}
		StandInIMServer.success(callback, list);
		return list;
	}

	/** Puts up to 20 older messages in front of the live list; onSuccess gets how many. */
	public void loadMoreMessage(IWxCallback callback) {
		int added;
		synchronized (StandInIMServer.LOCK) {
			if (live == null) {
				live = new ArrayList<YWMessage>();
			}
			List<YWMessage> all = conversation.messages;
			int end = live.isEmpty() ? all.size() : all.indexOf(live.get(0));
			if (end < 0) {
				end = 0;
			}
			List<YWMessage> older = all.subList(Math.max(0, end - PAGE), end);
			live.addAll(0, older);
			added = older.size();
		}
		StandInIMServer.success(callback, added);
	}

	public void addMessageListener(IYWMessageListener listener) {
		listeners.add(listener);
	}

	public void removeMessageListener(IYWMessageListener listener) {
		listeners.remove(listener);
	}

	public void deleteMessage(YWMessage message) {
		synchronized (StandInIMServer.LOCK) {
			if (!conversation.messages.remove(message)) {
				return;
			}
			if (live != null) {
				live.remove(message);
			}
		}
		updated();
	}

	public void deleteAllMessage() {
		boolean unread;
		synchronized (StandInIMServer.LOCK) {
			conversation.messages.clear();
			if (live != null) {
				live.clear();
			}
			unread = conversation.unread > 0;
			conversation.unread = 0;
		}
		if (unread) {
			conversation.service.unreadChanged();
		}
		updated();
	}

	/** A message joins the conversation (sent or received). */
	void add(YWMessage message) {
		synchronized (StandInIMServer.LOCK) {
			conversation.messages.add(message);
			if (live != null) {
				live.add(message);
			}
		}
		StandInIMServer.post(new Runnable() {
			@Override
			public void run() {
				for (IYWMessageListener l : listeners) {
					l.onItemComing();
				}
			}
		});
	}

	private void updated() {
		conversation.service.listChanged();
		StandInIMServer.post(new Runnable() {
			@Override
			public void run() {
				for (IYWMessageListener l : listeners) {
					l.onItemUpdated();
				}
			}
		});
	}
}
