package com.calretor.office.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import com.calretor.office.R;
import com.calretor.office.ui.*;
import com.calretor.office.util.LockPatternView;
import com.calretor.office.util.PasswordEncryptor;
import com.calretor.office.util.PrefsUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Account safety: phone and e-mail binding with codes, the password and the gesture lock. */
public class SafetyTest extends AccountTest {

	private RegisterCodeActivity codeScreen(Intent intent) {
		return start(RegisterCodeActivity.class, intent.setClass(app, RegisterCodeActivity.class));
	}

	/** Waits for the code the stand-in sent to sndTo. */
	private String sentCode(final String sndTo) throws Exception {
		waitUntil(() -> !server.collection("verifycode").find("SndTo", sndTo).isEmpty());
		return (String) server.collection("verifycode").find("SndTo", sndTo).get(0).get("Code");
	}

	private static void draw(LockPatternView view, int... cells) {
		float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
		for (int i = 0; i <= cells.length; i++) {
			int c = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (c % 3 + 0.5f) * size, (c / 3 + 0.5f) * size, 0));
		}
	}

	@Test
	public void accountSafetyShowsStateAndOpensScreens() throws Exception {
		signIn("LoginName", "zhang", "Mobile", "13812345678");
		AccountSafeActivity a = start(AccountSafeActivity.class, null);
		assertEquals("zhang", text(a, R.id.tv_NickName));
		assertEquals("13812345678", text(a, R.id.tv_Mobile));
		assertEquals("未绑定", text(a, R.id.tv_Email));
		assertEquals("未设置", text(a, R.id.tv_gesture_state));
		click(a, R.id.linear_Mobile);
		Intent phone = next(PersonSafePhone.class);
		assertEquals("13812345678", phone.getStringExtra("phoneNum"));
		click(a, R.id.linear_handpwd);
		next(SafeHandPwdActivity.class);
	}

	@Test
	public void phoneEntryTakesOnlyAMobileNumber() throws Exception {
		signIn("LoginName", "zhang");
		RegisterPhoneNumActivity a = start(RegisterPhoneNumActivity.class, new Intent().putExtra("type", 2));
		assertEquals("绑定手机号", text(a, R.id.top_title));
		click(a, R.id.btn_get_code);
		assertEquals("请先输入手机号,获取验证码~", toast());
		type(a, R.id.et_phonenum, "zhang@mail.example.com");
		click(a, R.id.btn_get_code);
		assertEquals("请先输入合法的手机号,获取验证码~", toast());
		type(a, R.id.et_phonenum, " 13912345678 "); // C-PHONE-ENTER: checked as it would be sent
		click(a, R.id.btn_get_code);
		assertNull(shadowOf(a).getNextStartedActivity());
		type(a, R.id.et_phonenum, "13912345678");
		click(a, R.id.btn_get_code);
		Intent code = next(RegisterCodeActivity.class);
		assertEquals("13912345678", code.getStringExtra("phoneNum"));
		assertEquals(2, code.getIntExtra("type", 0));
	}

	@Test
	public void codeBindsPhoneAfterRefusingEmptyAndWrongCode() throws Exception {
		signIn("LoginName", "zhang");
		RegisterCodeActivity a = codeScreen(new Intent().putExtra("type", 2).putExtra("phoneNum", "13812345678"));
		String code = sentCode("13812345678");
		waitUntil(() -> text(a, R.id.tv_code_tip).equals("验证码已发送至138****5678，请注意查收。")
				&& text(a, R.id.btn_get_code_again).startsWith("重新获取验证码 5"));
		click(a, R.id.btn_submit);
		assertEquals("验证码不能为空~", toast());
		type(a, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		click(a, R.id.btn_submit);
		waitUntil(() -> "您输入的验证码不正确,请重新输入!".equals(toast()));
		type(a, R.id.et_code, code);
		click(a, R.id.btn_submit);
		next(AccountSafeActivity.class);
		assertEquals("绑定成功!", toast());
		assertEquals("13812345678", me.get("Mobile"));
		assertEquals("13812345678", PrefsUtils.getString2(app, "mobile", ""));

		// another number within the minute gets its own code; the tip masks digits 4 to 7 only
		RegisterCodeActivity b = codeScreen(new Intent().putExtra("type", 3).putExtra("phoneNum", "13912341234"));
		sentCode("13912341234");
		waitUntil(() -> text(b, R.id.tv_code_tip).equals("验证码已发送至139****1234，请注意查收。"));
	}

	@Test
	public void phoneManageChangesOrUnbindsWithCode() throws Exception {
		signIn("LoginName", "zhang", "Mobile", "13812345678");
		PersonSafePhone a = start(PersonSafePhone.class, new Intent().putExtra("phoneNum", "13812345678"));
		assertEquals("13812345678", text(a, R.id.tv_buildingPhone));
		click(a, R.id.linear_updatePhone);
		Intent change = next(RegisterPhoneNumActivity.class);
		assertEquals(3, change.getIntExtra("type", 0));
		click(a, R.id.linear_deletePhone);
		RegisterCodeActivity code = codeScreen(next());
		type(code, R.id.et_code, sentCode("13812345678"));
		click(code, R.id.btn_submit);
		next(AccountSafeActivity.class);
		assertEquals("解除绑定成功!", toast());
		assertEquals("", me.get("Mobile"));
		assertEquals("", PrefsUtils.getString2(app, "mobile", "x"));
	}

	@Test
	public void emailEntryRefusesBadAddress() throws Exception {
		signIn("LoginName", "zhang");
		PersonEmailCodeActivity a = start(PersonEmailCodeActivity.class, new Intent().putExtra("type", 4));
		click(a, R.id.btn_submit);
		assertEquals("请先输入邮箱地址,获取验证码~", toast());
		type(a, R.id.et_emailnum, "zhang@mail");
		click(a, R.id.btn_submit);
		assertEquals("请先输入合法的邮箱地址,获取验证码~", toast());
		type(a, R.id.et_emailnum, "zhang@mail.example.com");
		click(a, R.id.btn_submit);
		Intent code = next(RegisterCodeActivity.class);
		assertEquals("zhang@mail.example.com", code.getStringExtra("emailAddress"));
	}

	@Test
	public void emailManageChangesAddressWithCode() throws Exception {
		signIn("LoginName", "zhang", "Email", "zhang@old.example.com");
		PersonSafeEmail a = start(PersonSafeEmail.class, null);
		assertEquals("zhang@old.example.com", text(a, R.id.tv_buildingEmail));
		click(a, R.id.linear_deleteEmail);
		assertEquals(7, next().getIntExtra("type", 0));
		click(a, R.id.linear_updateEmail);
		PersonEmailCodeActivity enter = start(PersonEmailCodeActivity.class, next());
		assertEquals("更换绑定邮箱", text(enter, R.id.top_title));
		type(enter, R.id.et_emailnum, "zhang@new.example.com");
		click(enter, R.id.btn_submit);
		RegisterCodeActivity code = codeScreen(next());
		type(code, R.id.et_code, sentCode("zhang@new.example.com"));
		click(code, R.id.btn_submit);
		next(AccountSafeActivity.class);
		assertEquals("更换绑定成功!", toast());
		assertEquals("zhang@new.example.com", me.get("Email"));
		assertEquals("zhang@new.example.com", PrefsUtils.getString2(app, "email", ""));
	}

	@Test
	public void passwordChangeChecksInOrderThenGoesToLogin() throws Exception {
		signIn("LoginName", "zhang", "Password", PasswordEncryptor.encrypt("123456"));
		ModifyPwdActivity a = start(ModifyPwdActivity.class, null);
		String[][] cases = { { "", "", "", "原密码不能为空" }, { "654321", "", "", "原密码错误" }, { "123456", "", "", "新密码不能为空" },
				{ "123456", "abcde", "", "密码长度不能少于6位" }, { "123456", "abcdef", "", "请输入确认密码" },
				{ "123456", "abcdef", "abcdeg", "两次输入的新密码不一致" }, { "123456", "123456", "123456", "新密码不能和旧密码相同" } };
		for (String[] c : cases) {
			type(a, R.id.old_pw, c[0]);
			type(a, R.id.new_pwd, c[1]);
			type(a, R.id.confirm_pwd, c[2]);
			click(a, R.id.btn_update_pw);
			assertEquals(c[3], toast());
		}
		type(a, R.id.new_pwd, "abcdef");
		type(a, R.id.confirm_pwd, "abcdef");
		click(a, R.id.btn_update_pw);
		Intent login = next(LoginActivity.class);
		assertEquals(1, login.getIntExtra("type", 0));
		assertEquals("修改成功", toast());
		assertEquals(PasswordEncryptor.encrypt("abcdef"), me.get("Password"));
		assertEquals("", PrefsUtils.getString2(app, "password", "x"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void gesturePatternIsSetTwiceAndSwitchedOff() throws Exception {
		signIn("LoginName", "zhang");
		SafeHandPwdActivity set = start(SafeHandPwdActivity.class, new Intent().putExtra("type", 1));
		LockPatternView view = (LockPatternView) set.findViewById(R.id.gesturepwd_set_lockview);
		draw(view, 0, 1, 2);
		assertEquals("至少连接4个点，请重试", toast());
		draw(view, 0, 1, 2, 5);
		assertEquals("请再次绘制手势密码", text(set, R.id.gesturepwd_set_text));
		draw(view, 0, 1, 2, 4);
		assertEquals("与第一次绘制不一致，请重新绘制", text(set, R.id.gesturepwd_set_text));
		draw(view, 0, 1, 2, 5);
		draw(view, 0, 1, 2, 5);
		assertTrue(set.isFinishing());

		AccountSafeActivity safe = start(AccountSafeActivity.class, null);
		assertEquals("打开", text(safe, R.id.tv_gesture_state));
		click(safe, R.id.linear_handpwd);
		SetHandPwdActivity toggle = start(SetHandPwdActivity.class, next());
		click(toggle, R.id.linear_gesture_state);
		assertEquals(0, PrefsUtils.getInt2(app, "gesture_state", -1));
		click(toggle, R.id.linear_gesture_state);
		click(toggle, R.id.tv_set_gesture_pwd);
		Intent again = next(SafeHandPwdActivity.class);
		assertEquals(1, again.getIntExtra("type", 0));
		assertEquals(1, PrefsUtils.getInt2(app, "gesture_state", -1));
	}

	@Test
	public void gestureUnlockOpensMainOrGoesToLoginAfterFiveMisses() throws Exception {
		signIn("LoginName", "zhang", "Password", PasswordEncryptor.encrypt("123456"));
		List<LockPatternView.Cell> z = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 1),
				LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(2, 1));
		DFApplication.getInstance().getLockPatternUtils().saveLockPattern(z);
		UnlockGesturePasswordActivity a = start(UnlockGesturePasswordActivity.class, null);
		LockPatternView view = (LockPatternView) a.findViewById(R.id.gesturepwd_unlock_lockview);
		draw(view, 0, 4, 8, 7);
		next(MainActivity.class);
		assertTrue(a.isFinishing());

		UnlockGesturePasswordActivity b = start(UnlockGesturePasswordActivity.class, null);
		view = (LockPatternView) b.findViewById(R.id.gesturepwd_unlock_lockview);
		draw(view, 0, 1);
		assertEquals("输入长度不够，请重试", toast());
		draw(view, 0, 4, 8, 5);
		assertEquals("密码错误，还可以再输入4次", text(b, R.id.gesturepwd_unlock_text));
		for (int i = 0; i < 4; i++) {
			draw(view, 0, 4, 8, 5);
		}
		assertEquals("您已5次输错密码，请重新登录", toast());
		next(LoginActivity.class);
		assertFalse(DFApplication.getInstance().getLockPatternUtils().isPatternSet());
		assertEquals("", PrefsUtils.getString2(app, "password", "x"));
		assertTrue(PrefsUtils.getBoolean2(app, "exit", false));
	}
}
