package com.df.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calretor.office.R;
import com.calretor.office.account.AccountTest;
import com.calretor.office.util.PasswordEncryptor;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.main.LoginView;
import com.df.ui.main.RegisterActivity;
import com.df.ui.main.SetPwdActivity;
import com.df.ui.trends.TrendListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.StandInServer;

/** The df legacy start screens: login with auto-login, registering a company, a new password after verification. */
public class DfStartTest extends AccountTest {

	@Test
	public void legacyLoginThenAutoLoginWithStoredAccount() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server.collection("member").add(StandInServer.record("LoginName", "zhang", "FullName", "张三", "Password",
				PasswordEncryptor.encrypt("123456")));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		final LoginView a = start(LoginView.class, null);
		assertEquals(app.getString(R.string.networkstatus_false), toast());
		waitUntil(() -> a.findViewById(R.id.btn_login) != null);
		shadowOf(cm).setActiveNetworkInfo(online);
		type(a, R.id.etuser, "zhang");
		type(a, R.id.etpwd, "654321");
		click(a, R.id.btn_login);
		waitUntil(() -> "用户名或密码错误".equals(text(a, R.id.tv_login_message)));
		type(a, R.id.etpwd, "123456");
		click(a, R.id.btn_login);
		next(TrendListActivity.class);
		assertTrue(a.isFinishing());
		assertEquals("张三", PrefsUtils.getString2(app, "fullname", ""));
		assertEquals(1, server.collection("token").size());
		LoginView b = start(LoginView.class, null);
		next(TrendListActivity.class);
		assertTrue(b.isFinishing());
		assertEquals(2, server.collection("token").size());
	}

	@Test
	public void registerCompanyThenSetNewPassword() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server.collection("verifycode").add(StandInServer.record("SndTo", "13800000000", "Code", "1234", "Used", false));
		RegisterActivity bad = form("9999");
		click(bad, R.id.admin_register);
		waitUntil(() -> "验证码错误或已失效".equals(toast()));
		assertEquals(0, server.collection("member").size());
		RegisterActivity r = form("1234");
		type(r, R.id.admin_confirm_pwd, "abc999");
		click(r, R.id.admin_register);
		assertEquals("两次输入的密码不一致", toast());
		type(r, R.id.admin_confirm_pwd, "abc123");
		click(r, R.id.admin_register);
		next(TrendListActivity.class);
		assertEquals("注册成功", toast());
		Map<String, Object> m = server.collection("member").all().get(0);
		assertEquals("李四", m.get("FullName"));
		assertEquals("13800000000", m.get("LoginName"));
		assertEquals(PasswordEncryptor.encrypt("abc123"), m.get("Password"));
		assertEquals("东方公司", server.collection("company").all().get(0).get("Name"));
		assertEquals(((Number) m.get("ID")).intValue(), PrefsUtils.getInt2(app, "memberid", 0));

		server.collection("verifycode").add(StandInServer.record("SndTo", "13800000000", "Code", "5678", "Used", false));
		final SetPwdActivity s = start(SetPwdActivity.class, new Intent().putExtra("phoneNum", "13800000000").putExtra("code", "5678"));
		assertEquals("忘记密码", text(s, R.id.top_title));
		type(s, R.id.et_pwd, "xyz789");
		type(s, R.id.et_pwd_again, "xyz000");
		click(s, R.id.btn_next_step);
		assertEquals(app.getString(R.string.confirm_pwd_wrong), toast());
		type(s, R.id.et_pwd_again, "xyz789");
		click(s, R.id.btn_next_step);
		waitUntil(() -> s.isFinishing());
		assertEquals("密码设置成功，请用新密码登录", toast());
		assertEquals(PasswordEncryptor.encrypt("xyz789"), m.get("Password"));
		assertEquals(0, server.collection("token").size());
	}

	private static RegisterActivity form(String code) {
		RegisterActivity r = start(RegisterActivity.class, new Intent().putExtra("phoneNum", "13800000000").putExtra("code", code));
		type(r, R.id.register_corpname, "东方公司");
		type(r, R.id.admin_name, "李四");
		type(r, R.id.admin_pwd, "abc123");
		type(r, R.id.admin_confirm_pwd, "abc123");
		return r;
	}
}
