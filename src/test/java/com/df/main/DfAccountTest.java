package com.df.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.account.AccountTest;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.ui.ActSetting_msg;
import com.calretor.office.ui.ModifyPwdActivity;
import com.calretor.office.ui.PersonEmailCodeActivity;
import com.calretor.office.ui.PersonIntro;
import com.calretor.office.ui.PersonSafePhone;
import com.calretor.office.ui.PersonUpdateDetail;
import com.calretor.office.ui.RegisterPhoneNumActivity;
import com.calretor.office.ui.SafeHandPwdActivity;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.main.AboutUs;
import com.df.ui.main.ActSetting;
import com.df.ui.main.AddressActivity;
import com.df.ui.main.LoginActivity;
import com.df.ui.main.PersonAccountsafeView;
import com.df.ui.main.PersonInfoSettingView;
import com.df.ui.openim.SimpleWebViewActivity;
import com.df.ui.openimui.sample.IMCoreProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import kankan.wheel.widget.WheelView;

import standin.server.StandInServer;

/** The df settings hub (version, logout, about), the profile and account-safety hubs and the address picker. */
public class DfAccountTest extends AccountTest {

	@Test
	public void settingsCheckVersionAboutAndLogout() throws Exception {
		signIn("LoginName", "zhang", "Guid", "g-zhang");
		ActSetting a = start(ActSetting.class, null);
		assertEquals("高德地图", text(a, R.id.tv_map));
		click(a, R.id.linear_msg);
		next(ActSetting_msg.class);
		click(a, R.id.linear_version);
		waitUntil(() -> "当前已是最新版本".equals(toast()));
		server.collection("appversion").add(StandInServer.record("VersionCode", 2, "VersionName", "1.1", "DownloadUrl", "http://x/app.apk"));
		click(a, R.id.linear_version);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发现新版本 V1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		click(a, R.id.linear_aboutus);
		AboutUs about = start(AboutUs.class, next(AboutUs.class));
		click(about, R.id.ll_us_phone);
		assertEquals("号码为空！", toast());
		((TextView) about.findViewById(R.id.qq_text)).setText(" 12345678 ");
		click(about, R.id.ll_us_qq);
		assertEquals("已复制到剪切板", toast());
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("12345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		IMCoreProvider.getInstance().login("g-zhang", "x", null);
		click(a, R.id.btn_out);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_ok).performClick();
		Intent login = next(LoginActivity.class);
		assertEquals(1, login.getIntExtra("type", 0));
		assertEquals("退出成功", toast());
		// the df login then shows its form with the account filled in
		final LoginActivity form = start(LoginActivity.class, login);
		waitUntil(() -> "zhang".equals(text(form, R.id.etuser)));
		assertTrue(PrefsUtils.getBoolean2(app, "exit", false));
		assertTrue(a.isFinishing());
	}

	@Test
	public void profileAndAccountSafetyHubsOpenTheirScreens() throws Exception {
		signIn("LoginName", "zhang", "FullName", "张三");
		int id = ((Number) me.get("ID")).intValue();
		PersonInfoSettingView p = start(PersonInfoSettingView.class, null);
		assertEquals("张三", text(p, R.id.NickName));
		assertEquals("编辑个人介绍", text(p, R.id.intro));
		click(p, R.id.rl_set);
		next(PersonUpdateDetail.class);
		click(p, R.id.intro);
		next(PersonIntro.class);
		click(p, R.id.iv_setting);
		next(ActSetting.class);
		click(p, R.id.linear_personcenter);
		assertEquals("file:///android_asset/public/member/info.html?id=" + id, next(SimpleWebViewActivity.class).getStringExtra("url"));
		click(p, R.id.linear_accountSafe);
		Intent safety = next(PersonAccountsafeView.class);

		MemberInfo mine = new MemberInfo();
		mine.setMemberId(id);
		mine.save();
		PersonAccountsafeView s = start(PersonAccountsafeView.class, safety);
		assertEquals("zhang", text(s, R.id.tv_NickName));
		assertEquals("未绑定", text(s, R.id.tv_Mobile));
		assertEquals("未设置", text(s, R.id.tv_gesture_state));
		click(s, R.id.linear_Mobile);
		assertEquals(2, next(RegisterPhoneNumActivity.class).getIntExtra("type", 0));
		click(s, R.id.linear_Email);
		assertEquals(4, next(PersonEmailCodeActivity.class).getIntExtra("type", 0));
		click(s, R.id.linear_pwd);
		next(ModifyPwdActivity.class);
		click(s, R.id.linear_handpwd);
		next(SafeHandPwdActivity.class);
		mine.setMobile("13900000000");
		mine.save();
		s = start(PersonAccountsafeView.class, safety);
		click(s, R.id.linear_Mobile);
		assertEquals("13900000000", next(PersonSafePhone.class).getStringExtra("phoneNum"));
	}

	@Test
	public void addressPickerReturnsProvinceCityDistrict() throws Exception {
		AddressActivity a = start(AddressActivity.class, new Intent());
		((WheelView) a.findViewById(R.id.id_province)).setCurrentItem(1);
		((WheelView) a.findViewById(R.id.id_area)).setCurrentItem(4);
		click(a, R.id.img_confirm);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("上海市-上海市-浦东新区", shadowOf(a).getResultIntent().getStringExtra("address"));
	}
}
