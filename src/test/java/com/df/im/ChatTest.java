package com.df.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.util.PrefsUtils;
import com.df.bg.net.HttpClientHelper;
import com.df.ui.im.ChatActivity;
import com.df.ui.im.GroupChatActivity;
import com.df.ui.im.IMMainActivity;
import com.df.ui.im.MyGroupListActivity;
import com.df.ui.im.RecentChatActivity;
import com.df.ui.im.SendPicActivity;
import com.df.ui.im.SettingsActivity;
import com.df.ui.im.XXBroadcastReceiver;
import com.df.ui.im.db.ChatProvider;
import com.df.ui.im.prefs.PreferenceHelper;
import com.df.ui.im.service.XXService;
import com.df.ui.pulltorefresh.OnRefreshListener;
import com.df.ui.pulltorefresh.PullToRefreshBase;
import com.df.ui.pulltorefresh.PullToRefreshExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import standin.server.StandInServer;

/** The df chat: XXService against the stand-in's /bg/im routes, the chat screens on top of it. */
public class ChatTest extends ServerTest {
	private static final String IM = HttpClientHelper.HOST + "/bg/im/";
	private Application app;
	private Map<String, Object> me, other;
	private String otherToken;
	private XXService service;

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		me = server.collection("member").add(StandInServer.record("LoginName", "wang", "FullName", "王五"));
		other = server.collection("member").add(StandInServer.record("LoginName", "li", "FullName", "李四"));
		otherToken = server.login(other.get("ID"));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", ((Number) me.get("ID")).intValue());
		app.getContentResolver().delete(ChatProvider.CONTENT_URI, null, null);
		service = Robolectric.buildService(XXService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XXService.class), service.onBind(new Intent()));
		waitUntil(() -> service.isConnected());
	}

	@After
	public void stopService() {
		service.onDestroy();
	}

	static String jid(Map<String, Object> member) {
		return member.get("ID") + "@" + XXService.DOMAIN;
	}

	private ActivityController<ChatActivity> openChat(Map<String, Object> with) throws Exception {
		ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class,
				new Intent(app, ChatActivity.class).setData(Uri.parse(jid(with))).putExtra("username", "李四")).setup();
		c.windowFocusChanged(true);
		waitUntil(() -> getField(c.get(), "xxService") != null);
		return c;
	}

	static Object getField(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private void type(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.input)).setText(text);
		chat.findViewById(R.id.send).performClick();
	}

	private int rows(String where) {
		Cursor c = app.getContentResolver().query(ChatProvider.CONTENT_URI, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) {
			saved = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? saved : null);
		broadcast("android.net.conn.CONNECTIVITY_CHANGE");
	}

	private NetworkInfo saved;

	private void broadcast(String action) {
		new XXBroadcastReceiver().onReceive(app, new Intent(action).setClass(app, XXBroadcastReceiver.class));
	}

	@Test
	public void sentMessageReachesOtherAndReplyShowsUnreadInRecent() throws Exception {
		ActivityController<ChatActivity> c = openChat(other);
		ChatActivity chat = c.get();
		type(chat, "");
		assertEquals(0, rows(null));
		type(chat, "你好");
		assertEquals(1, rows("from_me = 1 AND message = '你好'"));
		waitUntil(() -> rows("delivery_status = 1") == 1);
		assertTrue(HttpClientHelper.get(otherToken, IM + "fetch", null).contains("你好"));
		c.pause().stop().destroy();

		HttpClientHelper.post(otherToken, IM + "send", HttpClientHelper.params("to", jid(me), "body", "在吗", "type", 0));
		HttpClientHelper.post(otherToken, IM + "send", HttpClientHelper.params("to", jid(me), "body", "回话", "type", 0));
		waitUntil(() -> rows("from_me = 0 AND read = 0") == 2);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		waitUntil(() -> shadowOf(nm).getAllNotifications().get(0).number == 2);
		assertEquals("回话", String.valueOf(shadowOf(nm).getAllNotifications().get(0).tickerText));

		RecentChatActivity recent = Robolectric.buildActivity(RecentChatActivity.class).setup().get();
		ListView list = (ListView) recent.findViewById(R.id.recent_listview);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("回话", ((TextView) item.findViewById(R.id.recent_msg)).getText().toString());
		assertEquals("2", ((TextView) item.findViewById(R.id.recent_unread)).getText().toString());
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		list.performItemClick(item, 0, 0);
		assertEquals(0, rows("read = 0"));
		assertEquals(jid(other), shadowOf(recent).getNextStartedActivity().getDataString());
	}

	@Test
	public void offlineMessageIsSavedAndGoesOutWhenNetworkReturns() throws Exception {
		ChatActivity chat = openChat(other).get();
		Robolectric.buildActivity(RecentChatActivity.class).setup();
		network(false);
		assertEquals(app.getString(R.string.net_error_tip), ShadowToast.getTextOfLatestToast());
		assertTrue(!service.isConnected());
		type(chat, "稍后");
		assertEquals("消息已经保存随后发送", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows("delivery_status = 0"));
		assertEquals(0, server.collection("chatmsg").size());
		network(true);
		waitUntil(() -> server.collection("chatmsg").size() == 1);
		waitUntil(() -> rows("delivery_status = 1") == 1);

		GridView media = (GridView) chat.findViewById(R.id.gv_multmedia);
		media.performItemClick(null, 1, 1);
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		Intent preview = shadowOf(chat).getNextStartedActivity();
		assertEquals(SendPicActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(jid(other), preview.getStringExtra("mWithJabberID"));
		media.performItemClick(null, 0, 0); // a picked picture whose provider gives no file path
		Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("找不到图片", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		media.performItemClick(null, 1, 1);
		assertEquals("无法保存照片，请检查SD卡是否挂载", ShadowToast.getTextOfLatestToast());

		broadcast(Intent.ACTION_SHUTDOWN);
		assertEquals(XXService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		while (shadowOf(app).getNextStartedService() != null) {
		}
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(XXService.BOOT_ACTION, shadowOf(app).getNextStartedService().getAction());
	}

	/** ImageView.setImageURI(file:) goes through ImageDecoder, which fails on this JVM (java.io not opened): decode the file. */
	@Implements(ImageView.class)
	public static class FileImageView extends ShadowView {
		@RealObject
		ImageView real;

		@Implementation
		protected void setImageURI(Uri uri) {
			real.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
		}
	}

	@Test
	@Config(shadows = FileImageView.class)
	public void groupChatTextAndPictureReachMembersAndNotify() throws Exception {
		Map<String, Object> zhao = server.collection("member").add(StandInServer.record("LoginName", "zhao", "FullName", "赵六"));
		Map<String, Object> g = server.collection("group").add(StandInServer.record("Text", "技术群",
				"Members", new ArrayList<Object>(Arrays.asList(me.get("ID"), other.get("ID"), zhao.get("ID")))));
		String room = g.get("Id") + "@conference." + XXService.DOMAIN;
		ActivityController<GroupChatActivity> c = Robolectric.buildActivity(GroupChatActivity.class,
				new Intent(app, GroupChatActivity.class).setData(Uri.parse(room)).putExtra("groupName", "技术群")).setup();
		c.windowFocusChanged(true);
		waitUntil(() -> getField(c.get(), "xxService") != null);
		// a picture the gallery can't give a file for is refused
		shadowOf(c.get()).callOnActivityResult(19, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
		assertEquals("找不到图片", ShadowToast.getTextOfLatestToast());
		((EditText) c.get().findViewById(R.id.input)).setText("大家好");
		c.get().findViewById(R.id.send).performClick();
		waitUntil(() -> HttpClientHelper.get(otherToken, IM + "fetch", null).contains("大家好"));

		File pic = new File(app.getCacheDir(), "p.jpg");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ActivityController<SendPicActivity> p = Robolectric.buildActivity(SendPicActivity.class, new Intent(app, SendPicActivity.class)
				.putExtra("path", pic.getPath()).putExtra("mWithJabberID", room).putExtra("type", 1)).setup();
		p.windowFocusChanged(true);
		assertTrue(((TextView) p.get().findViewById(R.id.pic_size)).getText().toString().matches("标清\\(\\d+KB\\)"));
		waitUntil(() -> getField(p.get(), "service") != null);
		p.get().findViewById(R.id.send).performClick();
		assertTrue(p.get().isFinishing());
		waitUntil(() -> HttpClientHelper.get(otherToken, IM + "fetch", null).contains("<img src="));

		HttpClientHelper.post(otherToken, IM + "send", HttpClientHelper.params("to", room, "body", "收到", "type", 1));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("李四:\n收到", String.valueOf(n.tickerText));
		assertTrue((n.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
		assertEquals(400, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		ListView msgs = (ListView) c.get().findViewById(R.id.msg_listView);
		waitUntil(() -> msgs.getAdapter().getCount() - msgs.getHeaderViewsCount() - msgs.getFooterViewsCount() == 3);
		View last = msgs.getAdapter().getView(msgs.getAdapter().getCount() - msgs.getFooterViewsCount() - 1, null, msgs);
		assertEquals("李四", ((TextView) last.findViewById(R.id.chat_from)).getText().toString()); // not his id
		// a second member's message: the group's one notification counts both
		HttpClientHelper.post(server.login(zhao.get("ID")), IM + "send", HttpClientHelper.params("to", room, "body", "我也收到", "type", 1));
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1 && shadowOf(nm).getAllNotifications().get(0).number == 2);
	}

	/** The microphone: a recording writes a few bytes to its file. */
	@Implements(MediaRecorder.class)
	public static class Mic extends ShadowMediaRecorder {
		@Implementation
		protected void start() {
			super.start();
			try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
				out.write(new byte[] { 1, 2, 3 });
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static void record(View button) throws InterruptedException {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(1050); // a recording takes at least a second
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	@Config(shadows = Mic.class)
	public void voiceMessagesGoAsFilesOfTheirOwnAndAFailedSendIsShown() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Map<String, Object> g = server.collection("group").add(StandInServer.record("Text", "技术群",
				"Members", new ArrayList<Object>(Arrays.asList(me.get("ID"), other.get("ID")))));
		ActivityController<GroupChatActivity> c = Robolectric.buildActivity(GroupChatActivity.class, new Intent(app, GroupChatActivity.class)
				.setData(Uri.parse(g.get("Id") + "@conference." + XXService.DOMAIN)).putExtra("groupName", "技术群")).setup();
		View button = c.get().findViewById(R.id.record_button);
		record(button);
		record(button);
		waitUntil(() -> server.collection("file").size() == 2);
		View single = openChat(other).get().findViewById(R.id.record_button);
		record(single);
		record(single);
		waitUntil(() -> server.collection("file").size() == 4);
		for (int i = 0; i < 4; i += 2) {
			assertNotEquals(server.collection("file").all().get(i).get("FileName"), server.collection("file").all().get(i + 1).get("FileName"));
		}
		PrefsUtils.putString2(app, "token", "expired"); // the upload is refused
		for (View b : Arrays.asList(button, single)) {
			ShadowToast.reset();
			record(b);
			waitUntil(() -> "语音发送失败".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void settingsSwitchesTurnOffLedAndVibration() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Switch led = (Switch) settings.findViewById(R.id.new_msg_led_switch);
		Switch vibrate = (Switch) settings.findViewById(R.id.new_msg_vibrator_switch);
		assertTrue(led.isChecked() && vibrate.isChecked());
		led.performClick();
		vibrate.performClick();
		assertTrue(!PreferenceHelper.getBoolean(app, "led", true) && !PreferenceHelper.getBoolean(app, "vibration_list", true));
		HttpClientHelper.post(otherToken, IM + "send", HttpClientHelper.params("to", jid(me), "body", "在吗", "type", 0));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
		assertEquals(0, shadowOf(nm).getAllNotifications().get(0).flags & Notification.FLAG_SHOW_LIGHTS);
		assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void rosterShowsColleaguesByDepartmentAndOpensChat() throws Exception {
		IMMainActivity main = Robolectric.buildActivity(IMMainActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) ((PullToRefreshExpandableListView) main
				.findViewById(R.id.pull_refresh_expandable_list)).getRefreshableView();
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1 && getField(main, "xxService") != null);
		assertEquals(View.GONE, main.findViewById(R.id.ivTitleProgress).getVisibility());
		server.collection("member").add(StandInServer.record("LoginName", "zhao", "FullName", "赵六", "DepartmentName", "销售部"));
		Field f = PullToRefreshBase.class.getDeclaredField("onRefreshListener");
		f.setAccessible(true);
		((OnRefreshListener) f.get(main.findViewById(R.id.pull_refresh_expandable_list)))
				.onRefresh((PullToRefreshBase) main.findViewById(R.id.pull_refresh_expandable_list));
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		list.expandGroup(0);
		list.performItemClick(list, list.getHeaderViewsCount() + 1, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertTrue(chat.getDataString().endsWith("@" + XXService.DOMAIN));

		network(false);
		assertEquals(View.VISIBLE, main.findViewById(R.id.net_status_bar_top).getVisibility());
		assertEquals(main.getString(R.string.net_error_tip), ShadowToast.getTextOfLatestToast());
		network(true);
	}

	@Test
	public void myGroupsListOnlyMineAndSearches() throws Exception {
		server.collection("group").add(StandInServer.record("Text", "技术群", "Summary", "代码", "OwnerId", me.get("ID"),
				"Members", new ArrayList<Object>(Arrays.asList(me.get("ID")))));
		server.collection("group").add(StandInServer.record("Text", "销售群", "Summary", "客户", "OwnerId", me.get("ID"),
				"Members", new ArrayList<Object>(Arrays.asList(me.get("ID")))));
		server.collection("group").add(StandInServer.record("Text", "别人的群", "OwnerId", other.get("ID"),
				"Members", new ArrayList<Object>(Arrays.asList(other.get("ID")))));
		MyGroupListActivity groups = Robolectric.buildActivity(MyGroupListActivity.class).setup().get();
		ListView list = (ListView) groups.findViewById(R.id.mListView);
		waitUntil(() -> list.getAdapter() != null && mine(list) == 2);
		((EditText) groups.findViewById(R.id.select_user)).setText("技术");
		waitUntil(() -> mine(list) == 1);
		((EditText) groups.findViewById(R.id.select_user)).setText("没有");
		waitUntil(() -> mine(list) == 0);
	}

	private static int mine(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
