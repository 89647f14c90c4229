package com.df.ui.im.service;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.calretor.office.R;
import com.df.bg.net.HttpClientHelper;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.im.TextImgClickListener;
import com.df.ui.im.XXBroadcastReceiver;
import com.df.ui.im.db.ChatProvider;
import com.df.ui.im.db.RosterProvider;
import com.df.ui.im.prefs.PreferenceHelper;
import com.df.ui.im.util.NetworkUtil;
import com.df.ui.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The chat service. It signs the user in to the chat server (the df backend's /bg/im routes, with the
 * app's session token), keeps the roster in RosterProvider, sends and receives chat and group messages
 * through ChatProvider and notifies about new ones (BaseService). Users are <member id>@DOMAIN, groups
 * <group id>@conference.DOMAIN; a group message from a member has the JID room/<member id>@DOMAIN.
 *
 * Connection states CONNECTED 0, CONNECTING 1, DISCONNECTED -1 are told to the registered listeners on
 * the main thread. While connected, new messages are fetched every POLL_MS. A message sent while not
 * connected stays in ChatProvider (delivery_status 0) and goes out once the connection is back: after a
 * network change, or the next try when the setting "reconnect" is on. A screen that binds with a JID as
 * the intent data shows that conversation: its new messages then give no notification.
 */
public class XXService extends BaseService implements TextImgClickListener {

	public static final int CONNECTED = 0;
	public static final int CONNECTING = 1;
	public static final int DISCONNECTED = -1;
	public static final String DOMAIN = "203.0.113.10";
	public static final String BOOT_ACTION = "com.df.ui.im.action.BOOT_COMPLETED";

	private static final String IM = HttpClientHelper.HOST + "/bg/im/";
	private static final long POLL_MS = 2000;
	private static final long RETRY_MS = 10000;
	/** The roster (presence) is loaded again every ROSTER_POLLS fetches. */
	private static final int ROSTER_POLLS = 15;

	public class XXBinder extends Binder {
		public XXService getService() {
			return XXService.this;
		}
	}

	private final IBinder binder = new XXBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ScheduledExecutorService worker;
	private ScheduledFuture<?> polling;
	private int polls;
	private volatile int state = DISCONNECTED;
	private String reason = "";
	private final Set<String> shownChats = Collections.synchronizedSet(new HashSet<String>());
	private final CopyOnWriteArrayList<LoginListener> loginListeners = new CopyOnWriteArrayList<LoginListener>();
	private final CopyOnWriteArrayList<ServiceStatusListener> statusListeners = new CopyOnWriteArrayList<ServiceStatusListener>();
	private final CopyOnWriteArrayList<ChatUpdateListener> chatListeners = new CopyOnWriteArrayList<ChatUpdateListener>();

	private final Runnable fetchTask = new Runnable() {
		@Override
		public void run() {
			fetch();
		}
	};

	private final Runnable sendTask = new Runnable() {
		@Override
		public void run() {
			sendPending();
		}
	};

	private final Runnable rosterTask = new Runnable() {
		@Override
		public void run() {
			loadRoster();
		}
	};

	private final Runnable connectTask = new Runnable() {
		@Override
		public void run() {
			connect();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		worker = Executors.newSingleThreadScheduledExecutor();
		XXBroadcastReceiver.connectionListeners.add(this);
		connect();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && BOOT_ACTION.equals(intent.getAction()) && !PreferenceHelper.getBoolean(this, "auto_start", true)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		connect();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		showing(intent, true);
		connect();
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		showing(intent, true);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		showing(intent, false);
		return true;
	}

	@Override
	public void onDestroy() {
		XXBroadcastReceiver.connectionListeners.remove(this);
		if (state == CONNECTED) {
			final String token = UserSession.getToken();
			worker.execute(new Runnable() {
				@Override
				public void run() {
					HttpClientHelper.post(token, IM + "logout", null);
				}
			});
		}
		worker.shutdown();
		state = DISCONNECTED;
		super.onDestroy();
	}

	private void showing(Intent intent, boolean shown) {
		String jid = intent == null ? null : intent.getDataString();
		if (jid != null) {
			if (shown) {
				shownChats.add(bare(jid));
			} else {
				shownChats.remove(bare(jid));
			}
		}
	}

	public boolean isConnected() {
		return state == CONNECTED;
	}

	public boolean isAuthenticated() {
		return state == CONNECTED;
	}

	public int getConnectionState() {
		return state;
	}

	// ------------------------------------------------------------ listeners

	public void registerLoginListener(LoginListener listener) {
		if (loginListeners.addIfAbsent(listener)) {
			tell(listener);
		}
	}

	public void unRegisterLoginListener(LoginListener listener) {
		loginListeners.remove(listener);
	}

	public void registerStatusListener(ServiceStatusListener listener) {
		if (statusListeners.addIfAbsent(listener)) {
			tell(listener);
		}
	}

	public void unRegisterStatusListener(ServiceStatusListener listener) {
		statusListeners.remove(listener);
	}

	public void registerChatListener(ChatUpdateListener listener) {
		if (chatListeners.addIfAbsent(listener)) {
			tell(listener);
		}
	}

	public void unRegisterChatListener(ChatUpdateListener listener) {
		chatListeners.remove(listener);
	}

	/** Tells a new listener the present state. */
	private void tell(final Object listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				tell(listener, state, reason);
			}
		});
	}

	private static void tell(Object listener, int state, String reason) {
		if (listener instanceof LoginListener) {
			((LoginListener) listener).onLoginStateChanged(state, reason);
		}
		if (listener instanceof ServiceStatusListener) {
			((ServiceStatusListener) listener).onStatusChanged(state, reason);
		}
		if (listener instanceof ChatUpdateListener) {
			((ChatUpdateListener) listener).onItemUpdated(state, reason);
		}
	}

	private synchronized void setState(final int newState, final String newReason) {
		state = newState;
		reason = newReason;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Set<Object> all = new java.util.LinkedHashSet<Object>();
				all.addAll(loginListeners);
				all.addAll(statusListeners);
				all.addAll(chatListeners);
				for (Object listener : all) {
					tell(listener, newState, newReason);
				}
			}
		});
	}

	// ------------------------------------------------------------ connection

	/** Signs in to the chat server unless connected or signing in. */
	public synchronized void connect() {
		if (state != DISCONNECTED || worker.isShutdown()) {
			return;
		}
		setState(CONNECTING, "");
		worker.execute(new Runnable() {
			@Override
			public void run() {
				login();
			}
		});
	}

	private void login() {
		if (worker.isShutdown()) {
			return;
		}
		String token = UserSession.getToken();
		if (token.length() == 0) {
			setState(DISCONNECTED, getString(R.string.login_prompt_no));
			return;
		}
		String answer = HttpClientHelper.post(token, IM + "login", null);
		if (!ResponseChecker.isSuccess(answer)) {
			lost(answer);
			return;
		}
		synchronized (this) {
			if (worker.isShutdown()) {
				HttpClientHelper.post(token, IM + "logout", null);
				return;
			}
			setState(CONNECTED, "");
			polls = 0;
			polling = worker.scheduleWithFixedDelay(fetchTask, 0, POLL_MS, TimeUnit.MILLISECONDS);
		}
		loadRoster();
		sendPending();
	}

	/** The connection is gone (or the sign-in failed): polling stops, and a new try follows when allowed. */
	private synchronized void lost(String answer) {
		if (polling != null) {
			polling.cancel(false);
			polling = null;
		}
		setState(DISCONNECTED, ResponseChecker.getErrorMessage(this, answer));
		boolean expired = ResponseChecker.getInt(answer, "ErrorCode") == 10000;
		if (!expired && !worker.isShutdown() && PreferenceHelper.getBoolean(this, "reconnect", true)) {
			worker.schedule(new Runnable() {
				@Override
				public void run() {
					handler.post(connectTask);
				}
			}, RETRY_MS, TimeUnit.MILLISECONDS);
		}
	}

	/** XXBroadcastReceiver: without a network the connection is gone; with one it is made again. */
	@Override
	public void onNetworkChanged() {
		if (NetworkUtil.getNetworkState(this) == 0) {
			if (state != DISCONNECTED) {
				synchronized (this) {
					if (polling != null) {
						polling.cancel(false);
						polling = null;
					}
					setState(DISCONNECTED, getString(R.string.net_error_tip));
				}
			}
		} else {
			connect();
		}
	}

	// ------------------------------------------------------------ roster

	/** Loads the roster again (pull to refresh of the contacts). */
	public void refreshRoster() {
		if (isConnected()) {
			worker.execute(rosterTask);
		}
	}

	private void loadRoster() {
		String answer = HttpClientHelper.get(UserSession.getToken(), IM + "roster", null);
		if (!ResponseChecker.isSuccess(answer)) {
			if (!answer.trim().startsWith("{")) {
				lost(answer);
			}
			return;
		}
		try {
			JSONArray contacts = new JSONArray(answer);
			ContentValues[] rows = new ContentValues[contacts.length()];
			for (int i = 0; i < rows.length; i++) {
				JSONObject c = contacts.getJSONObject(i);
				rows[i] = new ContentValues();
				rows[i].put("jid", c.optString("jid"));
				rows[i].put("alias", c.optString("alias"));
				rows[i].put("roster_group", c.optString("group"));
				rows[i].put("status_mode", c.optInt("status"));
				rows[i].put("status_message", c.optString("message"));
			}
			getContentResolver().delete(RosterProvider.CONTENT_URI, null, null);
			getContentResolver().bulkInsert(RosterProvider.CONTENT_URI, rows);
		} catch (Exception e) {
			Log.e("XXService", "roster", e);
		}
	}

	// ------------------------------------------------------------ messages

	/**
	 * Stores a message to jid (a contact, or a group room; type 0 chat, 1 group) and sends it when
	 * connected; otherwise it goes out when the connection is back.
	 */
	public void sendMessage(String jid, String message, int type) {
		ContentValues values = new ContentValues();
		values.put("userid", UserSession.getUserId());
		values.put("jid", jid);
		values.put("jid_", bare(jid));
		values.put("from_me", 1);
		values.put("read", 1);
		values.put("date", System.currentTimeMillis());
		values.put("message", message);
		values.put("type", type);
		values.put("delivery_status", 0);
		getContentResolver().insert(ChatProvider.CONTENT_URI, values);
		if (isConnected()) {
			worker.execute(sendTask);
		}
	}

	private void sendPending() {
		Cursor cursor = getContentResolver().query(ChatProvider.CONTENT_URI, new String[] { "_id", "jid_", "message", "type" },
				"userid = ? AND from_me = 1 AND delivery_status = 0", new String[] { String.valueOf(UserSession.getUserId()) },
				"_id ASC");
		try {
			while (isConnected() && cursor.moveToNext()) {
				String answer = HttpClientHelper.post(UserSession.getToken(), IM + "send", HttpClientHelper.params("to",
						cursor.getString(1), "body", cursor.getString(2), "type", cursor.getInt(3)));
				boolean refused = !ResponseChecker.isSuccess(answer) && answer.trim().startsWith("{")
						&& ResponseChecker.getInt(answer, "ErrorCode") != 10000;
				if (!ResponseChecker.isSuccess(answer) && !refused) {
					lost(answer);
					return;
				}
				if (refused) {
					Log.w("XXService", "message refused: " + answer);
				}
				ContentValues values = new ContentValues();
				values.put("delivery_status", refused ? 2 : 1);
				getContentResolver().update(ChatProvider.CONTENT_URI, values, "_id = ?",
						new String[] { String.valueOf(cursor.getLong(0)) });
			}
		} finally {
			cursor.close();
		}
	}

	private void fetch() {
		String answer = HttpClientHelper.get(UserSession.getToken(), IM + "fetch", null);
		if (!ResponseChecker.isSuccess(answer)) {
			lost(answer);
			return;
		}
		try {
			JSONArray messages = new JSONArray(answer);
			for (int i = 0; i < messages.length(); i++) {
				receive(messages.getJSONObject(i));
			}
		} catch (Exception e) {
			Log.e("XXService", "fetch", e);
		}
		if (++polls % ROSTER_POLLS == 0) {
			loadRoster();
		}
	}

	private void receive(JSONObject m) {
		String from = m.optString("from");
		String room = m.optString("room");
		String conversation = room.length() > 0 ? room : from;
		String body = m.optString("body");
		int type = m.optInt("type");
		ContentValues values = new ContentValues();
		values.put("userid", UserSession.getUserId());
		values.put("jid", from);
		values.put("jid_", conversation);
		values.put("from_me", 0);
		values.put("read", 0);
		values.put("date", m.optLong("time", System.currentTimeMillis()));
		values.put("message", body);
		values.put("type", type);
		values.put("delivery_status", 1);
		values.put("name", m.optString("name"));
		getContentResolver().insert(ChatProvider.CONTENT_URI, values);
		boolean show = !shownChats.contains(conversation) && PreferenceHelper.getBoolean(this, "ticker", true);
		showChatNotification(type, from, m.optString("name"), body, show);
		if (show && PreferenceHelper.getBoolean(this, "ringtone", false)) {
			Ringtone ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}

	/** The JID without its resource ("room/12@host" gives "room"), lower case. */
	public static String bare(String jid) {
		int slash = jid.indexOf('/');
		return (slash < 0 ? jid : jid.substring(0, slash)).toLowerCase();
	}
}
