package com.df.ui.openim.helper;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.df.ui.openimui.sample.IMCoreProvider;

/**
 * The tribe service of the signed-in user's IM kit; null before any login.
 */
public class TribeServiceProvider {

	public static IYWTribeService getTribeService() {
		YWIMKit kit = IMCoreProvider.getInstance().getIMKit();
		return kit == null ? null : kit.getTribeService();
	}
}
