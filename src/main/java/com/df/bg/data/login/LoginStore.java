package com.df.bg.data.login;

import android.content.Context;

import com.calretor.office.util.AccountUtils;
import com.df.bg.view.model.Account;
import com.df.bg.view.model.LoginInfo;
import com.df.ui.util.UserSession;

/**
 * Where the signed-in user is kept: the login that the program stored (see UserSession).
 */
public class LoginStore {

	private static final LoginStore instance = new LoginStore();

	public static LoginStore getInstance() {
		return instance;
	}

	/** The saved login, or null when nobody has signed in. */
	public static UserSession getLoginUser(Context context) {
		return AccountUtils.getToken(context).length() == 0 ? null : new UserSession();
	}

	public static Account getAccount(Context context) {
		return new Account();
	}

	public LoginInfo getLoginInfo(Context context) {
		return new LoginInfo();
	}
}
