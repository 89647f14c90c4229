// Stand-in for the OpenIM SDK's login service (what YWIMKit.getLoginService() returns). Signing in succeeds for
// the kit's own user id (the stand-in has no account passwords); signing out always succeeds.
package com.alibaba.mobileim.login;

import android.text.TextUtils;

import com.alibaba.mobileim.StandInIMServer;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {

	private final YWIMCore core;

	public IYWLoginService(YWIMCore core) {
		this.core = core;
	}

	public void login(String userId, String password, IWxCallback callback) {
		if (TextUtils.isEmpty(userId) || !userId.equals(core.getLoginUserId())) {
			StandInIMServer.error(callback, 1, "用户名不正确");
			return;
		}
		core.setLoggedIn(true);
		StandInIMServer.success(callback);
	}

	public void logout(IWxCallback callback) {
		core.setLoggedIn(false);
		StandInIMServer.success(callback);
	}
}
