package com.df.ui.util.widget;

import android.app.ActivityGroup;
import android.os.Bundle;

import com.df.bg.data.login.LoginStore;
import com.df.ui.util.UserSession;

/**
 * Base of the df screens (an ActivityGroup, so a screen can host others: ScheduleCalendarActivity).
 * Holds the signed-in user under the names the screens use; each screen reads it again from
 * LoginStore when it is created (null when nobody has signed in).
 */
public class BaseActivity extends ActivityGroup {

	public static UserSession userSession;
	public static UserSession UserSession;
	public static UserSession currentUser;
	public static UserSession loginUser;
	public static UserSession LoginUser;
	public static UserSession loginSession;
	public static UserSession userInfo;
	public static UserSession UserInfo;
	public static UserSession login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userSession = LoginStore.getLoginUser(this);
		UserSession = userSession;
		currentUser = userSession;
		loginUser = userSession;
		LoginUser = userSession;
		loginSession = userSession;
		userInfo = userSession;
		UserInfo = userSession;
		login = userSession;
	}
}
