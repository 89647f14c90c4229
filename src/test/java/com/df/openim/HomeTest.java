package com.df.openim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.StandInIMServer;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.attend.ShadowFixedGeocoder;
import com.calretor.office.capture.CaptureActivity;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.ui.ModifyPwdActivity;
import com.calretor.office.ui.UnlockGesturePasswordActivity;
import com.calretor.office.util.LockPatternView;
import com.calretor.office.util.PasswordEncryptor;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.alarm.AlarmLocationReceiver;
import com.df.ui.alarm.GetLocationService;
import com.calretor.office.bean.MemberInfo;
import com.df.ui.main.LoginActivity;
import com.df.ui.main.LoginView;
import com.df.ui.main.MainActivity;
import com.df.ui.main.WelcomeActivity;
import com.df.ui.openim.SimpleWebViewActivity;
import com.df.ui.openimui.sample.IMCoreProvider;
import com.df.ui.util.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.server.StandInServer;

/** The df start: guide and routing, the tabbed home with IM unread counts, the quick-add sheet, Getui push, automatic legwork. */
@Config(shadows = ShadowFixedGeocoder.class)
public class HomeTest extends ServerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void forgetIM() {
		StandInIMServer.reset();
	}

	/** The df login, as WelcomeActivity opens it once the guide has been seen, with its form shown. */
	private LoginActivity openLogin() throws Exception {
		app.getSharedPreferences("IsBrowsed", Context.MODE_PRIVATE).edit().putInt("isbrowsed", 1).commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
		waitUntil(() -> login.findViewById(R.id.btn_login) != null);
		return login;
	}

	private static void submit(LoginActivity login, String user, String password) {
		((TextView) login.findViewById(R.id.etuser)).setText(user);
		((TextView) login.findViewById(R.id.etpwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** zhang signs in through the df login (account, members, IM kit: user id = guid); the main screen it opens. */
	private Intent signIn() throws Exception {
		server.collection("member").add(StandInServer.record("LoginName", "zhang", "FullName", "张三", "Guid", "g-zhang",
				"Password", PasswordEncryptor.encrypt("123456")));
		final LoginActivity login = openLogin();
		submit(login, "zhang", "123456");
		final Intent[] main = new Intent[1];
		waitUntil(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null);
		return main[0];
	}

	/** li, signed in to his kit, writes to the IM user of that guid. */
	private static void liWrites(String to, String... texts) {
		YWIMKit li = StandInIMServer.kit("g-li", IMCoreProvider.APP_KEY);
		li.getLoginService().login("g-li", "", null);
		for (String text : texts) {
			li.getConversationService().getConversationCreater().createConversationIfNotExist(YWContactFactory.createAPPContact(to, IMCoreProvider.APP_KEY))
					.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 10, null);
		}
	}

	@Test
	public void dfLoginOpensItsPagesRefusesBadEntriesThenSignsInToTheIMKit() throws Exception {
		server.collection("member").add(StandInServer.record("LoginName", "li", "FullName", "李四", "Guid", "g-li", "Email", "DAVID@example.com"));
		LoginActivity login = openLogin();
		String[][] pages = { { "register", "file:///android_asset/public/account/register.html" },
				{ "forgetpwd", "file:///android_asset/public/account/retrievepwd.html" }, { "btn_ok", "http://h5.example/a.html" } };
		((TextView) login.findViewById(R.id.et_webview_url)).setText("http://h5.example/a.html");
		for (String[] page : pages) {
			login.findViewById(app.getResources().getIdentifier(page[0], "id", app.getPackageName())).performClick();
			Intent web = shadowOf(login).getNextStartedActivity();
			assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(page[1], web.getStringExtra("url"));
		}
		submit(login, "", "");
		assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
		submit(login, "zhang", "");
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		submit(login, "zhang", "654321");
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(UserUtil.getUserInfo(app));

		Intent main = signIn();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("isLogin", false));
		assertTrue(IMCoreProvider.getInstance().getIMKit().getIMCore().isLoggedIn());
		assertEquals("g-zhang", IMCoreProvider.getInstance().getIMKit().getIMCore().getLoginUserId());
		assertEquals(2, org.litepal.crud.DataSupport.findAll(MemberInfo.class).size());
		String token = UserUtil.getUserInfo(app).getToken();
		assertEquals(token, PrefsUtils.getString2(app, "token", ""));
		assertEquals(1, server.collection("token").find("Token", token).size());
		assertEquals("DAVID@example.com", UserUtil.getMemberInfo(app, "g-li").getEmail());
		// signing in again on the form (type 1, as after a password change) keeps one row per member
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", 1)).setup().get();
		waitUntil(() -> again.findViewById(R.id.btn_login) != null);
		submit(again, "zhang", "123456");
		waitUntil(() -> shadowOf(again).getNextStartedActivity() != null);
		assertEquals(2, org.litepal.crud.DataSupport.findAll(MemberInfo.class).size());
	}

	/** A later start (a new process: preferences and database stay, nothing in memory) goes on with the stored login and IM user. */
	@Test
	public void returningUserGoesStraightToTheMainScreenWithHisIMUnread() throws Exception {
		signIn();
		YWIMKit kit = IMCoreProvider.getInstance().getIMKit();
		liWrites("g-zhang", "你好");
		MainActivity main = startAgain();
		assertEquals("1", ((TextView) main.findViewById(R.id.tabbutton_chat).findViewById(R.id.df_tab_badge)).getText().toString());
		assertTrue(kit.getIMCore().isLoggedIn());
	}

	/** zhang changes his password (profile, 账号安全, 修改密码), wang signs in on the df form: a later start goes on as wang, IM user too. */
	@Test
	public void laterStartRestoresTheLatestLoginsIMUser() throws Exception {
		server.collection("member").add(StandInServer.record("LoginName", "li", "FullName", "李四", "Guid", "g-li"));
		server.collection("member").add(StandInServer.record("LoginName", "wang", "FullName", "王五", "Guid", "g-wang",
				"Password", PasswordEncryptor.encrypt("654321")));
		signIn();
		liWrites("g-zhang", "你好", "开会了");
		liWrites("g-wang", "下午好");
		final ModifyPwdActivity change = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		((TextView) change.findViewById(R.id.old_pw)).setText("123456");
		((TextView) change.findViewById(R.id.new_pwd)).setText("abcdef");
		((TextView) change.findViewById(R.id.confirm_pwd)).setText("abcdef");
		change.findViewById(R.id.btn_update_pw).performClick();
		waitUntil(() -> change.isFinishing());
		assertEquals(1, shadowOf(change).getNextStartedActivity().getIntExtra("type", 0)); // the program's login form
		final LoginActivity login = openLogin();
		submit(login, "wang", "654321");
		waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);

		MainActivity main = startAgain();
		assertEquals("g-wang", IMCoreProvider.getInstance().getIMKit().getIMCore().getLoginUserId());
		assertEquals("1", ((TextView) main.findViewById(R.id.tabbutton_chat).findViewById(R.id.df_tab_badge)).getText().toString());
		ListView rows = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_chat).getView();
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("李四  (1)", ((TextView) ((ViewGroup) rows.getAdapter().getView(0, null, rows)).getChildAt(0)).getText().toString());
	}

	/** A later start, as a new process (preferences and database stay; the kit here and in the IM SDK, and its sign-in, are gone): its main screen. */
	private MainActivity startAgain() throws Exception {
		IMCoreProvider.getInstance().getIMKit().getIMCore().setLoggedIn(false);
		Field held = IMCoreProvider.class.getDeclaredField("mIMKit");
		held.setAccessible(true);
		held.set(IMCoreProvider.getInstance(), null);
		Field current = YWAPI.class.getDeclaredField("current");
		current.setAccessible(true);
		current.set(null, null);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
		waitUntil(() -> again.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void guideLeadsToLoginOrGestureUnlock() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
		for (int page = 1; page <= 3; page++) {
			pager.setCurrentItem(page, false);
		}
		assertEquals(1, app.getSharedPreferences("IsBrowsed", Context.MODE_PRIVATE).getInt("isbrowsed", 0));
		welcome.findViewById(R.id.rl_img_knowledge).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		// later launches route at once: no pattern -> login; pattern with gesture_state 1 -> unlock
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		DFApplication.getInstance().getLockPatternUtils().saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 1),
				LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(2, 1)));
		PrefsUtils.putInt2(app, "gesture_state", 1);
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeShowsTabsAndIMUnreadAndQuickSheetOpensItsForms() throws Exception {
		server.collection("member").add(StandInServer.record("LoginName", "li", "FullName", "李四", "Guid", "g-li"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
		YWIMKit kit = IMCoreProvider.getInstance().getIMKit();
		TextView badge = (TextView) main.findViewById(R.id.tabbutton_chat).findViewById(R.id.df_tab_badge);
		assertEquals(View.GONE, badge.getVisibility());

		// a colleague writes twice: the conversation list and the 消息 badge show it
		liWrites("g-zhang", "你好", "开会了");
		final TextView b = badge;
		waitUntil(() -> "2".equals(b.getText().toString()) && b.getVisibility() == View.VISIBLE);
		assertEquals(2, kit.getConversationService().getConversationList().get(0).getUnreadCount());
		// the row names the colleague right after this first login
		ListView rows = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_chat).getView();
		assertEquals("李四  (2)", ((TextView) ((ViewGroup) rows.getAdapter().getView(0, null, rows)).getChildAt(0)).getText().toString());

		// 应用 tab, then "+" and the twelve entries of the quick-add sheet
		main.findViewById(R.id.tabbutton_myapps).performClick();
		assertTrue(main.findViewById(R.id.tabbutton_myapps).isSelected());
		main.findViewById(R.id.iv_add).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<GridView> grids = new ArrayList<GridView>();
		collect(decor, grids);
		String[] forms = { "group/feed/say", "notepad/add", "schedule/addschedule", "attendance/leave/create", "attendance/overtime/create",
				"attendance/signin", "workflow/add", "report/add", "group/announcement/create", "group/project/create", "group/create" };
		int n = 0;
		for (GridView grid : grids) {
			for (int i = 0; i < grid.getAdapter().getCount() && n < 12; i++, n++) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				Intent next = shadowOf(main).getNextStartedActivity();
				if (n < 11) {
					assertEquals(SimpleWebViewActivity.class.getName(), next.getComponent().getClassName());
					assertEquals("file:///android_asset/public/" + forms[n] + ".html", next.getStringExtra("url"));
				} else {
					assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
				}
			}
		}
		assertEquals(12, n);
	}

	private static void collect(View view, List<GridView> grids) {
		if (view instanceof GridView) {
			grids.add((GridView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), grids);
			}
		}
	}

	@Test
	public void getuiPushNotifiesNewFeedsAndStoresClientId() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle push = new Bundle();
		push.putInt("action", 10001);
		push.putByteArray("payload", "3".getBytes());
		app.sendBroadcast(new Intent(app, com.df.ui.push.PushReceiver.class).putExtras(push));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("您有3条新的动态", shadowOf(shadowOf(nm).getNotification(0)).getContentText());
		assertEquals(LoginView.class.getName(), shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent().getComponent().getClassName());

		// switched off: no new notification
		nm.cancelAll();
		PrefsUtils.putInt2(app, "ispush", 0);
		app.sendBroadcast(new Intent(app, com.df.ui.push.PushReceiver.class).putExtras(push));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(nm).getNotification(0));

		Bundle cid = new Bundle();
		cid.putInt("action", 10002);
		cid.putString("clientid", "cid-42");
		app.sendBroadcast(new Intent(app, com.df.ui.push.PushReceiver.class).putExtras(cid));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("cid-42", PrefsUtils.getString2(app, "clientid", ""));
	}

	@Test
	public void loginSchedulesAutoLegworkThatPostsThePositionWithinWorkHours() throws Exception {
		Intent main = signIn();
		// InTime/OutTime arrive 8 hours ahead (DateUtils.formatTimeHms takes them back): 00:00:00 .. 23:59:59
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 8);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		server.collection("legworkcfg").add(StandInServer.record("AutoPost", true, "Interval", 30,
				"InTime", day.getTimeInMillis(), "OutTime", day.getTimeInMillis() + 86399000L));
		Robolectric.buildActivity(MainActivity.class, main).setup();
		final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		waitUntil(() -> shadowOf(am).peekNextScheduledAlarm() != null);
		assertEquals(30 * 60 * 1000L, shadowOf(am).peekNextScheduledAlarm().getIntervalMs());
		assertEquals("00:00:00", PrefsUtils.getString2(app, "autoPostStart", ""));

		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "北京市朝阳区望京街1号");
		ShadowFixedGeocoder.addresses = Collections.singletonList(address);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.99);
		fix.setLongitude(116.47);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		Intent alarm = new Intent(app, AlarmLocationReceiver.class).setAction("android.intent.action.repeating");
		app.sendBroadcast(alarm);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GetLocationService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(GetLocationService.class, service).create().startCommand(0, 1);
		waitUntil(() -> server.collection("legwork").all().size() == 1);
		Map<String, Object> posted = server.collection("legwork").all().get(0);
		assertEquals("北京市朝阳区望京街1号", posted.get("location"));
		assertEquals(true, posted.get("autoPost"));

		// the next alarm within the interval starts nothing
		app.sendBroadcast(alarm);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void webHostSendsTheTokenAndHandsLoginLinksAndResultsOn() throws Exception {
		signIn();
		String token = PrefsUtils.getString2(app, "token", "");
		Intent open = new Intent(app, SimpleWebViewActivity.class).putExtra("url", "file:///android_asset/public/report/add.html");
		SimpleWebViewActivity web = Robolectric.buildActivity(SimpleWebViewActivity.class, open).setup().get();
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.simple_webview);
		org.robolectric.shadows.ShadowWebView page = shadowOf(view);
		assertEquals("file:///android_asset/public/report/add.html", page.getLastLoadedUrl());
		assertEquals("base " + token, page.getLastAdditionalHttpHeaders().get("authentication"));
		assertTrue(page.getJavascriptInterface("localCommunication") instanceof com.calretor.office.bridge.JsBridge);

		// links: a login page goes to the df login, others load with the header
		page.getWebViewClient().shouldOverrideUrlLoading(view, "http://h5.example/account/login.html");
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		page.getWebViewClient().shouldOverrideUrlLoading(view, "http://h5.example/report/list.html");
		assertEquals("http://h5.example/report/list.html", page.getLastLoadedUrl());
		assertEquals("base " + token, page.getLastAdditionalHttpHeaders().get("authentication"));

		// a picked location goes to the page's callback, quotes escaped; so does the location broadcast
		DFApplication.locationCallback = "onLoc";
		web.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("latitude", 39.9).putExtra("longitude", 116.4).putExtra("address", "O'Neil路"));
		assertEquals("javascript:onLoc('39.9','116.4' ,'O\\'Neil路','ok')", page.getLastLoadedUrl());
		DFApplication.locationAddressCallback = "onAddr";
		app.sendBroadcast(new Intent(SimpleWebViewActivity.ACTION).putExtra("latitude", 1.5).putExtra("longitude", 2.5).putExtra("address", "望京"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("javascript:onAddr('1.5','2.5' ,'望京','ok')", page.getLastLoadedUrl());
		DFApplication.isRefreshCallback = true;
		web.onActivityResult(6, Activity.RESULT_OK, null);
		assertEquals("javascript:refreshData()", page.getLastLoadedUrl());

		// a page opened from a web host: its links to another host load without the token
		SimpleWebViewActivity site = Robolectric.buildActivity(SimpleWebViewActivity.class,
				new Intent(app, SimpleWebViewActivity.class).putExtra("url", "http://h5.example/report/list.html")).setup().get();
		android.webkit.WebView siteView = (android.webkit.WebView) site.findViewById(R.id.simple_webview);
		shadowOf(siteView).getWebViewClient().shouldOverrideUrlLoading(siteView, "http://other.example/news.html");
		assertNull(shadowOf(siteView).getLastAdditionalHttpHeaders().get("authentication"));
		assertNull(shadowOf(siteView).getJavascriptInterface("localCommunication")); // nor the bridge: it is no page of the app's
	}
}
