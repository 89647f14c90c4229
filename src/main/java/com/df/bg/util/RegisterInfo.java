package com.df.bg.util;

import android.content.Context;

import com.calretor.office.util.PrefsUtils;
import com.df.bg.net.HttpClientHelper;
import com.df.bg.view.model.UserModel;

/**
 * The account calls of the legacy start screens (LoginView, RegisterActivity, SetPwdActivity):
 * synchronous through HttpClientHelper (run them off the main thread), each giving the answer's
 * text. Passwords go out as PasswordEncryptor digests, as the program's login sends them.
 */
public class RegisterInfo {

	/** Signs in (the program's sign-in call); the answer is a login (UserModel). */
	public String login(String loginName, String password) {
		return HttpClientHelper.post(null, HttpClientHelper.HOST + "/api/Sign/Post",
				HttpClientHelper.params("LoginInfo", loginName, "Password", password));
	}

	/** Registers a company and its administrator for a verified phone; the answer is a login. */
	public String register(String phoneNum, String code, String corpName, String adminName, String password) {
		return HttpClientHelper.post(null, HttpClientHelper.HOST + "/bg/account/register", HttpClientHelper.params("phoneNum",
				phoneNum, "code", code, "corpName", corpName, "adminName", adminName, "password", password));
	}

	/** Sets a new password for the member of a verified phone (forgot password). */
	public String setPassword(String phoneNum, String code, String password) {
		return HttpClientHelper.post(null, HttpClientHelper.HOST + "/bg/account/setpwd",
				HttpClientHelper.params("phoneNum", phoneNum, "code", code, "password", password));
	}

	/** A member's record (for the newest head picture). */
	public String getMember(String token, int memberId) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/api/Member/GetSingle",
				HttpClientHelper.params("id", memberId));
	}

	/**
	 * Keeps a login answer as the program's login does (the "AccessToken" preferences that
	 * UserSession reads); null when the answer is no login.
	 */
	public UserModel saveLogin(Context context, String answer, String loginName, String password) {
		UserModel user = UserModel.parse(answer);
		if (user == null) {
			return null;
		}
		PrefsUtils.putString2(context, "logininfo", answer);
		PrefsUtils.putString2(context, "token", user.getToken());
		PrefsUtils.putString2(context, "loginname", loginName);
		PrefsUtils.putString2(context, "password", password);
		PrefsUtils.putString2(context, "fullname", user.getFullName());
		PrefsUtils.putString2(context, "facepic", user.getFacePic());
		PrefsUtils.putInt2(context, "memberid", user.getMemberId());
		PrefsUtils.putString2(context, "mobile", user.getMobile());
		PrefsUtils.putString2(context, "email", user.getEmail());
		PrefsUtils.putString2(context, "description", user.getDescription());
		PrefsUtils.putString2(context, "sex", user.getSex());
		PrefsUtils.putBoolean2(context, "CanSwitchAccount", user.isCanSwitchAccount());
		return user;
	}
}
