package com.calretor.office.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.service.BindService;
import com.calretor.office.service.GetContactsService;
import com.calretor.office.util.PasswordEncryptor;
import com.calretor.office.util.PrefsUtils;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.StandInServer;

/** The start of the program: splash, login (with the contacts download) and the message list of the main screen. */
public class StartTest extends ServerTest {

	private Intent nextActivity(final ShadowApplication app) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = app.getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void launcherWithoutSessionOpensLogin() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = nextActivity(shadowOf(RuntimeEnvironment.getApplication()));
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(PrefsUtils.getString2(RuntimeEnvironment.getApplication(), "clientid", "").length() > 0);
	}

	@Test
	public void launcherStartedOfflineOpensLoginOnceOnline() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = shadowOf(connectivity);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		network.setActiveNetworkInfo(null);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(app.getString(R.string.net_error_tip), ShadowToast.getTextOfLatestToast());
		network.setActiveNetworkInfo(online);
		assertEquals(LoginActivity.class.getName(), nextActivity(shadowOf(app)).getComponent().getClassName());
	}

	@Test
	public void launcherWithStoredSessionOpensMain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Map<String, Object> member = server.collection("member").add(StandInServer.record("LoginName", "li", "Password", "x"));
		PrefsUtils.putString2(app, "token", server.login(member.get("ID")));
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = nextActivity(shadowOf(app));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void loginRefusesEmptyFields() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText("");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_username)).setText("zhang");
		((EditText) login.findViewById(R.id.et_password)).setText("  ");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginStoresSessionAndOpensMain() throws Exception {
		server.collection("member").add(StandInServer.record("LoginName", "zhang", "FullName", "张三", "Email", "DAVID@corp.example",
				"Password", PasswordEncryptor.encrypt("123456")));
		for (int i = 2; i <= 24; i++) {
			server.collection("member").add(StandInServer.record("FullName", "员工" + i));
		}
		Application app = RuntimeEnvironment.getApplication();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText("zhang");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Intent next = nextActivity(shadowOf(app));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		String token = PrefsUtils.getString2(app, "token", "");
		assertEquals(1, server.collection("token").find("Token", token).size());
		assertEquals("张三", PrefsUtils.getString2(app, "fullname", ""));
		assertEquals("DAVID@corp.example", PrefsUtils.getString2(app, "email", ""));
		assertEquals(BindService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent contacts = shadowOf(app).getNextStartedService();
		assertEquals(GetContactsService.class.getName(), contacts.getComponent().getClassName());
		// the service lives on in the process: logging out empties the table, the next login starts it again
		ServiceController<GetContactsService> service = Robolectric.buildService(GetContactsService.class, contacts).create();
		for (int start = 1; start <= 2; start++) {
			DataSupport.deleteAll(MemberInfo.class);
			service.startCommand(0, start);
			waitUntil(() -> DataSupport.findAll(MemberInfo.class).size() > 0);
			assertEquals(24, DataSupport.findAll(MemberInfo.class).size());
			assertEquals(24, DFApplication.getInstance().getContactList().size());
		}
		assertEquals(1, DataSupport.where("email = ?", "DAVID@corp.example").count(MemberInfo.class));
	}

	@Test
	public void mainListsMessagesWithUnreadCount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Map<String, Object> member = server.collection("member").add(StandInServer.record("LoginName", "wang", "Password", "x"));
		PrefsUtils.putString2(app, "token", server.login(member.get("ID")));
		server.collection("message").add(StandInServer.record("Title", "请假申请", "Summary", "王五的请假", "EntityType", "LeaveApply",
				"EntityId", "7", "DateTimeUtc", "1700000000000"));
		server.collection("message").add(StandInServer.record("Title", "请假申请", "Summary", "赵六的请假", "EntityType", "LeaveApply",
				"EntityId", "8", "DateTimeUtc", "1700000100000"));
		server.collection("message").add(StandInServer.record("Title", "任务", "Summary", "新任务", "EntityType", "Task",
				"EntityId", "9", "DateTimeUtc", "1700000200000"));
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View task = list.getAdapter().getView(0, null, list);
		assertEquals("任务", ((TextView) task.findViewById(R.id.name)).getText().toString());
		assertEquals("1", ((TextView) task.findViewById(R.id.unread)).getText().toString());
		View leave = list.getAdapter().getView(1, null, list);
		assertEquals("2", ((TextView) leave.findViewById(R.id.unread)).getText().toString());
		TextView label = (TextView) main.findViewById(R.id.unread_msg_number);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals("3", label.getText().toString());
	}
}
