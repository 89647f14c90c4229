package com.df.bg.request.core;

import com.calretor.office.ui.DFApplication;
import com.df.bg.data.login.LoginStore;
import com.df.ui.util.UserSession;

/**
 * The session the image centre's requests go out under: the signed-in user (null when nobody has
 * signed in).
 */
public class RequestContext {

	public static UserSession getInstance() {
		return LoginStore.getLoginUser(DFApplication.getInstance());
	}
}
