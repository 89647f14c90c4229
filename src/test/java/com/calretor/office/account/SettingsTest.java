package com.calretor.office.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ui.*;
import com.calretor.office.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import standin.server.StandInServer;

/** Settings: the hub, message setting, map engine, language, about, logging out and the forced-offline notice. */
public class SettingsTest extends AccountTest {

	@Test
	public void settingsShowRowsAndCheckVersion() throws Exception {
		signIn("LoginName", "zhang");
		SettingActivity a = start(SettingActivity.class, null);
		assertEquals("高德地图", text(a, R.id.tv_map));
		assertEquals("V1.0", text(a, R.id.tv_version));
		assertEquals(View.GONE, a.findViewById(R.id.btn_out).getVisibility());
		click(a, R.id.linear_msg);
		ActSetting_msg msg = start(ActSetting_msg.class, next());
		assertEquals("消息设置", text(msg, R.id.top_title));
		Switch push = (Switch) msg.findViewById(R.id.visiable_new_msg_switch);
		assertTrue(push.isChecked());
		push.performClick();
		assertEquals(0, PrefsUtils.getInt2(app, "ispush", -1));
		assertFalse(((Switch) start(ActSetting_msg.class, null).findViewById(R.id.visiable_new_msg_switch)).isChecked());
		click(a, R.id.linear_aboutus);
		next(AboutActivity.class);
		click(a, R.id.linear_version);
		waitUntil(() -> "当前已是最新版本".equals(toast()));
		server.collection("appversion").add(StandInServer.record("VersionCode", 2, "VersionName", "1.1", "DownloadUrl", "http://x/app.apk"));
		click(a, R.id.linear_version);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发现新版本 V1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void mapEngineChoiceShowsInSettings() throws Exception {
		signIn("LoginName", "zhang");
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		settings.get().findViewById(R.id.linear_map).performClick();
		ActSetting_map map = start(ActSetting_map.class, next());
		assertEquals(View.VISIBLE, map.findViewById(R.id.iv_gaode).getVisibility());
		click(map, R.id.linear_baidu);
		assertEquals(View.INVISIBLE, map.findViewById(R.id.iv_gaode).getVisibility());
		assertEquals(1, PrefsUtils.getInt2(app, "map_checked", 0));
		settings.pause().resume();
		assertEquals("百度地图", text(settings.get(), R.id.tv_map));
	}

	@Test
	public void languageSwitchRestartsMain() throws Exception {
		signIn("LoginName", "zhang");
		ActSetting_language a = start(ActSetting_language.class, null);
		click(a, R.id.linear_english);
		next(MainActivity.class);
		assertEquals(2, PrefsUtils.getInt2(app, "language", -1));
		assertEquals(Locale.ENGLISH, a.getResources().getConfiguration().locale);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aboutShowsVersionCopiesQqAndCalls() throws Exception {
		AboutActivity a = start(AboutActivity.class, null);
		assertEquals("V1.0 (build 201702061200)", text(a, R.id.tv_version));
		click(a, R.id.ll_us_phone);
		assertEquals("号码为空！", toast());
		((TextView) a.findViewById(R.id.qq_text)).setText(" 12345678 ");
		click(a, R.id.ll_us_qq);
		assertEquals("已复制到剪切板", toast());
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("12345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		((TextView) a.findViewById(R.id.mobile_text)).setText("4008001234");
		click(a, R.id.ll_us_phone);
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());
	}

	@Test
	public void logoutUnregistersDeviceAfterConfirm() throws Exception {
		signIn("LoginName", "zhang");
		PrefsUtils.putBoolean2(app, "CanSwitchAccount", true);
		PrefsUtils.putString2(app, "clientid", "cid-1");
		server.collection("device").add(StandInServer.record("DeviceToken", "cid-1", "MemberId", me.get("ID"),
				"Token", PrefsUtils.getString2(app, "token", "")));
		SettingActivity a = start(SettingActivity.class, null);
		click(a, R.id.btn_out);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_cancel).performClick();
		assertEquals(1, server.collection("device").size());
		click(a, R.id.btn_out);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_ok).performClick();
		Intent login = next(LoginActivity.class);
		assertEquals(1, login.getIntExtra("type", 0));
		assertEquals(0, server.collection("device").size());
		assertEquals(0, server.collection("token").size());
		assertTrue(a.isFinishing());
	}

	@Test
	public void kickOffNoticeGoesBackToLogin() throws Exception {
		KickOffActivity a = start(KickOffActivity.class, null);
		assertTrue(text(a, R.id.tv_content).matches("你的帐号于\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d在另外一台手机上登录。如非本人操作，则密码可能已经泄漏，建议立即修改密码。"));
		click(a, R.id.tv_ok);
		Intent login = next(LoginActivity.class);
		assertEquals(1, login.getIntExtra("type", 0));
	}
}
