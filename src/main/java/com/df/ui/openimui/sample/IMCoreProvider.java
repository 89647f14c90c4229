package com.df.ui.openimui.sample;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Holds the IM kit of the signed-in user: login makes the kit for that user (the OpenIM user id is the member's
 * guid) and signs it in; the kit stays after logout, so the screens that read it keep working until the next login.
 */
public class IMCoreProvider {

	public static final String APP_KEY = "YOUR_OPENIM_APP_KEY";

	private static IMCoreProvider instance;

	private YWIMKit mIMKit;

	public static synchronized IMCoreProvider getInstance() {
		if (instance == null) {
			instance = new IMCoreProvider();
		}
		return instance;
	}

	/** The kit of the last user that logged in, null before any login. */
	public YWIMKit getIMKit() {
		return mIMKit;
	}

	public void login(String userId, String password, final IWxCallback callback) {
		mIMKit = YWAPI.getIMKitInstance(userId, APP_KEY);
		mIMKit.getLoginService().login(userId, password, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				NotificationInitSampleHelper.attach(mIMKit);
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onProgress(int progress) {
				if (callback != null) {
					callback.onProgress(progress);
				}
			}

			@Override
			public void onError(int code, String info) {
				if (callback != null) {
					callback.onError(code, info);
				}
			}
		});
	}

	public void logout() {
		if (mIMKit != null) {
			mIMKit.getLoginService().logout(null);
		}
	}
}
