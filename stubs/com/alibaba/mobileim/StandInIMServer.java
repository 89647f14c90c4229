// Stand-in for the OpenIM service side (the Alibaba IM cloud that com.alibaba.mobileim talks to), which can't be had.
// It lives in this process and keeps, in memory: one YWIMKit per user id (that user's mailbox: conversations,
// messages, unread counts, tribe cache), the tribes (id, name, notice, master, members, each member's
// message-receive setting) and the message numbering. A message sent by one user is copied into the
// conversation of its receiver(s) (the peer's kit, or every other member of the tribe). Listeners and
// callbacks run on the main looper, as the SDK delivers them. No network.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInIMServer {

	/** Every state change of the stand-in happens under this lock. */
	public static final Object LOCK = new Object();

	/** A tribe (group chat) as the service keeps it. */
	public static class TribeRecord {
		public final long id;
		public String name;
		public String notice;
		public String masterId;
		public final List<String> members = new ArrayList<String>();
		/** msgRecType per member; a member without an entry receives the tribe's messages (2). */
		public final Map<String, Integer> recTypes = new HashMap<String, Integer>();

		public TribeRecord(long id, String name, String notice, String masterId) {
			this.id = id;
			this.name = name;
			this.notice = notice;
			this.masterId = masterId;
		}
	}

	private static final Map<String, YWIMKit> kits = new LinkedHashMap<String, YWIMKit>();
	private static final Map<Long, TribeRecord> tribes = new LinkedHashMap<Long, TribeRecord>();
	private static long nextTribeId = 1;
	private static long nextMessageId = 1;

	/** The kit (mailbox) of a user, made on first use. */
	public static YWIMKit kit(String userId, String appKey) {
		synchronized (LOCK) {
			YWIMKit kit = kits.get(userId);
			if (kit == null) {
				kit = new YWIMKit(userId, appKey);
				kits.put(userId, kit);
			}
			return kit;
		}
	}

	/** The kit of a user that the service knows, else null. */
	public static YWIMKit existingKit(String userId) {
		synchronized (LOCK) {
			return kits.get(userId);
		}
	}

	public static TribeRecord tribe(long id) {
		synchronized (LOCK) {
			return tribes.get(id);
		}
	}

	public static List<TribeRecord> tribesOf(String userId) {
		synchronized (LOCK) {
			List<TribeRecord> out = new ArrayList<TribeRecord>();
			for (TribeRecord t : tribes.values()) {
				if (t.members.contains(userId)) {
					out.add(t);
				}
			}
			return out;
		}
	}

	public static TribeRecord newTribe(String name, String notice, String masterId) {
		synchronized (LOCK) {
			TribeRecord t = new TribeRecord(nextTribeId++, name, notice, masterId);
			tribes.put(t.id, t);
			return t;
		}
	}

	public static long nextMessageId() {
		synchronized (LOCK) {
			return nextMessageId++;
		}
	}

	/** Forgets every user, tribe and message (a fresh service). */
	public static void reset() {
		synchronized (LOCK) {
			kits.clear();
			tribes.clear();
			nextTribeId = 1;
			nextMessageId = 1;
			YWAPI.forget();
		}
	}

	/** Runs the work on the main looper, after the current call returns. */
	public static void post(Runnable work) {
		new Handler(Looper.getMainLooper()).post(work);
	}

	public static void success(final IWxCallback callback, final Object... result) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(result);
				}
			});
		}
	}

	public static void error(final IWxCallback callback, final int code, final String info) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onError(code, info);
				}
			});
		}
	}
}
