package com.df.ui.im.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;

import com.df.bg.data.login.LoginStore;
import com.df.bg.db.dao.StaffHelper;
import com.df.bg.net.api.HeaderApi;
import com.df.bg.util.json.JsonParser;
import com.df.bg.view.model.LoginInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.im.RecentChatActivity;
import com.df.ui.im.prefs.PreferenceHelper;
import com.calretor.office.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseService extends Service {
	protected static int defaultType = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
				android.os.PowerManager.PARTIAL_WAKE_LOCK, "xx");
		this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@SuppressWarnings("rawtypes")
	private Map unreadCounts = new HashMap(2);

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Map notificationIds = new HashMap(2);

	private Vibrator vibrator;

	private int lastNotificationId = 2;
	private NotificationManager notificationManager;

	protected PowerManager.WakeLock wakeLock;

	private Notification notification;

	private Intent chatIntent;

	@SuppressWarnings("unchecked")
	protected final void showChatNotification(int chatType, String userFrom, String nickName, String msgText,
			boolean showNotification) {

		if (showNotification) {
			this.wakeLock.acquire();
			String countKey = chatType == 1 ? bareJid(userFrom) : userFrom;
			Object temp = this.unreadCounts.containsKey(countKey) ? this.unreadCounts.get(countKey) : Integer
					.valueOf(0);
			int unreadCount = ((Integer) temp).intValue() + 1;
			this.unreadCounts.put(countKey, Integer.valueOf(unreadCount));

			String title = (nickName == null) || (nickName.length() == 0) ? userFrom : nickName;
			String text;
			if (chatType == 0) {
				if (msgText.startsWith("<img"))
					text = "[图片]";
				else {
					int index = msgText.indexOf('\n');
					if (index < 0) {
						index = 0;
					}
					if ((index > 50) || (msgText.length() > 50)) {
						index = 50;
					}
					text = index > 0 ? msgText.substring(0, index) + " [...]" : msgText;
				}
			} else {
				LoginStore ls = LoginStore.getInstance();
				LoginInfo login = ls.getLoginInfo(this);
				// the sender's staff id is the part of the resource before '@'
				Integer userHost = parseStaffId(userFrom);
				String senderName = null;
				if (userHost != null) {
					StaffHelper helper = StaffHelper.getInstance();
					StaffInfo staffInfo = helper.getStaff(this, userHost.intValue());
					if (staffInfo == null) {
						HeaderApi api = HeaderApi.getInstance();
						String headerStr = api.getStaffJson(login.getSessionId(), userHost.intValue());
						List<StaffInfo> staffes = JsonParser.parseStaffList(headerStr);
						if (staffes != null && !staffes.isEmpty()) {
							senderName = staffes.get(0).getName();
						}
					} else {
						senderName = staffInfo.getName();
					}
				}
				if (senderName == null) {
					senderName = userFrom;
				}
				if (msgText.startsWith("<img"))
					text = senderName + ":" + "[图片]";
				else {
					int index = msgText.indexOf('\n');
					if (index < 0) {
						index = 0;
					}
					if ((index > 50) || (msgText.length() > 50)) {
						index = 50;
					}
					text = index > 0 ? msgText.substring(0, index) + " [...]" : msgText;
					text = senderName + ":\n" + text;
				}
			}
			chatIntent = new Intent(this, RecentChatActivity.class);
			if (chatType == 0) {
				Uri uri = Uri.parse(userFrom);
				chatIntent.setData(uri);
				chatIntent.putExtra("username", nickName);
				chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				Uri uri = Uri.parse(bareJid(userFrom));
				chatIntent.setData(uri);
				chatIntent.putExtra("groupName", nickName);
			}
			this.notification = new Notification(R.drawable.logo, text, System.currentTimeMillis());

			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, chatIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			this.notification.setLatestEventInfo(this, title, text, contentIntent);

			if (unreadCount > 1) {
				this.notification.number = unreadCount;
			}
			this.notification.flags = Notification.FLAG_AUTO_CANCEL;

			if (PreferenceHelper.getBoolean(this, "led", true)) {
				this.notification.ledARGB = Color.MAGENTA;
				this.notification.ledOnMS = 300;
				this.notification.ledOffMS = 1000;
				this.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			}
			if (chatType == 1) {
				userFrom = bareJid(userFrom);
			}
			int notificationId;
			if (this.notificationIds.containsKey(userFrom)) {
				notificationId = ((Integer) this.notificationIds.get(userFrom)).intValue();
			} else {
				this.lastNotificationId += 1;
				notificationId = this.lastNotificationId;
				this.notificationIds.put(userFrom, Integer.valueOf(notificationId));
			}
			if (PreferenceHelper.getBoolean(this, "vibration_list", true)) {
				this.vibrator.vibrate(400L);
			}

			this.notificationManager.notify(notificationId, this.notification);
			this.wakeLock.release();
		}
	}

	private static String bareJid(String jid) {
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	private static Integer parseStaffId(String jid) {
		String[] users = jid.split("/");
		if (users.length < 2) {
			return null;
		}
		String[] ids = users[1].split("@");
		if (ids.length == 0) {
			return null;
		}
		try {
			return Integer.valueOf(ids[0]);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
