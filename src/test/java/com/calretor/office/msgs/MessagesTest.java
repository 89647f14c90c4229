package com.calretor.office.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.bean.CustomMessage;
import com.calretor.office.ui.CustomMsgActivity;
import com.calretor.office.ui.MainActivity;
import com.calretor.office.ui.WebViewActivity;
import com.calretor.office.util.PrefsUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import standin.server.StandInServer;

/** Message centre, one module's messages, and the two push receivers. */
public class MessagesTest extends ServerTest {
	private Application app;
	private MainActivity main;
	private ListView home;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		Map<String, Object> me = server.collection("member").add(StandInServer.record("LoginName", "wang", "FullName", "王五"));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", ((Number) me.get("ID")).intValue());
	}

	private void openMain() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		home = (ListView) main.findViewById(R.id.list);
		waitUntil(() -> home.getAdapter() != null);
	}

	/** Pulls the list down: SwipeRefreshLayout hands the gesture to its listener. */
	static void refresh(SwipeRefreshLayout layout) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static Map<String, Object> message(String type, String id, String summary, long time) {
		return StandInServer.record("Title", type, "Summary", summary, "EntityType", type, "EntityId", id, "DateTimeUtc", String.valueOf(time));
	}

	@Test
	public void tappedModuleIsMarkedReadAndPagesOlderMessages() throws Exception {
		for (int i = 1; i <= 25; i++) {
			server.collection("message").add(message("Task", String.valueOf(i), "任务" + i, 1700000000000L + i));
		}
		server.collection("message").add(message("Feed", "3", "新动态", 1600000000000L));
		openMain();
		waitUntil(() -> home.getAdapter().getCount() == 2);
		assertEquals(26, DataSupport.findAll(CustomMessage.class).size());
		home.performItemClick(home.getAdapter().getView(0, null, home), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(CustomMsgActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Task", open.getStringExtra("entityType"));
		assertEquals(0, DataSupport.where("entitytype = ? and isread = ?", "Task", "0").count(CustomMessage.class));
		waitUntil(() -> server.collection("message").find("Read", true).size() == 25);

		CustomMsgActivity msgs = Robolectric.buildActivity(CustomMsgActivity.class, open).setup().get();
		ListView list = (ListView) msgs.findViewById(R.id.lv_msgs);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) msgs.findViewById(R.id.swipe_layout);
		assertEquals("任务", ((TextView) msgs.findViewById(R.id.top_title)).getText().toString());
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("任务6", text(list, 0, R.id.content));
		assertEquals("任务25", text(list, 19, R.id.content));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		assertTrue(list.getFirstVisiblePosition() > 0);
		list.setSelection(0);
		refresh(swipe);
		assertEquals(25, list.getAdapter().getCount());
		assertEquals("任务1", text(list, 0, R.id.content));
		refresh(swipe);
		assertEquals("没有更多消息了", ShadowToast.getTextOfLatestToast());
		assertEquals(25, list.getAdapter().getCount());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent page = shadowOf(msgs).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("file:///android_asset/public/app/index.html#group/0/task/view/1", page.getStringExtra("url"));

		// pull-down on the home list stores again what the server has for this member
		server.collection("message").add(message("Report", "30", "From 王五", 1800000000000L));
		SwipeRefreshLayout swipeHome = (SwipeRefreshLayout) main.findViewById(R.id.swipe_layout);
		refresh(swipeHome);
		waitUntil(() -> DataSupport.where("entitytype = ?", "Report").count(CustomMessage.class) == 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("工作汇报", text(home, 0, R.id.name));
		assertEquals("1", text(home, 0, R.id.unread));
		assertEquals("2", ((TextView) main.findViewById(R.id.unread_msg_number)).getText().toString());
		assertEquals("From 王五", DataSupport.where("entitytype = ?", "Report").findFirst(CustomMessage.class).getSummary());

		// a pull-down the server refuses (the session has ended) keeps the stored messages and stops spinning
		PrefsUtils.putString2(app, "token", "ended");
		swipeHome.setRefreshing(true);
		refresh(swipeHome);
		waitUntil(() -> !swipeHome.isRefreshing());
		assertEquals(2, DataSupport.findAll(CustomMessage.class).size());
	}

	private static TextView badge(ActivityController<MainActivity> main) {
		return (TextView) main.get().findViewById(R.id.unread_msg_number);
	}

	@Test
	public void mainScreenRefreshesOnReturnAndTheLiveOneTakesPushes() throws Exception {
		server.collection("message").add(message("Task", "1", "任务", 1700000000000L));
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = (ListView) first.get().findViewById(R.id.list);
		waitUntil(() -> "1".equals(badge(first).getText().toString()));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.unread).getVisibility());
		list.performItemClick(list.getChildAt(0), 0, 0);
		File face = new File(app.getCacheDir(), "face.png");
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(face));
		PrefsUtils.putString2(app, "facepic", "file://" + face.getAbsolutePath());
		PrefsUtils.putBoolean2(app, "facechanged", true);
		first.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.unread).getVisibility());
		ImageView avatar = (ImageView) first.get().findViewById(R.id.iv_left);
		waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);

		// a posted feed opens a second main screen; back from it the first one is shown again
		first.pause();
		Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("addFeed", true)).setup().pause().stop().destroy();
		getui(message("Report", "2", "周报", 1700000000001L));
		first.resume();
		assertEquals(2, list.getAdapter().getCount()); // C-MSG-HOME: stored while no main screen was registered
		getui(message("Feed", "4", "动态", 1700000000003L));
		assertEquals(3, list.getAdapter().getCount());
		// the first one closed after a newer one opened (language switch)
		ActivityController<MainActivity> newer = Robolectric.buildActivity(MainActivity.class).setup();
		first.pause().stop().destroy();
		getui(message("Report", "3", "周报", 1700000000002L));
		assertEquals("3", badge(newer).getText().toString());
	}

	private void getui(Map<String, Object> message) {
		Intent intent = new Intent("com.igexin.sdk.action.RECEIVE").setPackage(app.getPackageName());
		app.sendBroadcast(intent.putExtra("action", 10001).putExtra("payload", JSON.toJSONString(message).getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void getuiPayloadIsStoredNotifiedAndCounted() throws Exception {
		openMain();
		getui(message("Announcement", "4", "周五停电", 1700000000000L));
		TextView label = (TextView) main.findViewById(R.id.unread_msg_number);
		assertEquals("1", label.getText().toString());
		assertEquals(1, home.getAdapter().getCount());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("周五停电", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());

		getui(message("Account", "Logout", "x", 1700000000001L));
		assertEquals(1, DataSupport.findAll(CustomMessage.class).size());
		// a type the app does not know is stored and listed without a module name
		getui(message("Vote", "5", "新投票", 1700000000002L));
		assertEquals("2", label.getText().toString());
		assertEquals(2, home.getAdapter().getCount());
		assertEquals("", text(home, 0, R.id.name));
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
	}

	private void mipush(String type, Map<String, Object> content) {
		MiPushMessage message = new MiPushMessage();
		message.setContent(JSON.toJSONString(content));
		Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName());
		app.sendBroadcast(intent.putExtra("mipush_type", type).putExtra("mipush_message", message));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void xiaomiMessagesAreStoredAndTapsOpenTheirPage() throws Exception {
		openMain();
		Map<String, Object> leave = message("LeaveApply", "12", "李四请假", 1700000000000L);
		mipush("pass_through", leave);
		assertEquals(0, DataSupport.findAll(CustomMessage.class).size());
		mipush("notification_arrived", leave);
		assertEquals(1, DataSupport.findAll(CustomMessage.class).size());
		assertEquals("1", ((TextView) main.findViewById(R.id.unread_msg_number)).getText().toString());
		assertEquals(1, home.getAdapter().getCount());

		mipush("notification_clicked", leave);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("file:///android_asset/public/app/index.html#workflow/detail/12", page.getStringExtra("url"));
		assertTrue(page.getBooleanExtra("push", false));
		mipush("notification_clicked", message("Vote", "5", "新投票", 0));
		assertEquals("", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
		mipush("notification_clicked", message("Account", "Logout", "x", 0));
		assertNull(shadowOf(app).getNextStartedActivity());

		// on a Xiaomi phone the reg id is kept and Getui payloads are left to MiPush
		ShadowBuild.setManufacturer("Xiaomi");
		MiPushClient.registerPush(app, "id", "key");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PrefsUtils.getString2(app, "RegId", "").length() > 0);
		getui(message("LeaveApply", "13", "又请假", 1700000000001L));
		assertEquals(1, DataSupport.findAll(CustomMessage.class).size());
	}
}
