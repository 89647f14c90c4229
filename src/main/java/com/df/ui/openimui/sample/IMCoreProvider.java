package com.df.ui.openimui.sample;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.util.PasswordEncryptor;
import com.df.ui.bean.LoginInfo;
import com.df.ui.util.PrefUtil;
import com.df.ui.util.UserUtil;

/**
 * Holds the IM kit of the signed-in user: login makes the kit for that user (the OpenIM user id is the member's
 * guid), gives it the app's contact callbacks and signs it in; the kit stays after logout, so the screens that read
 * it keep working until the next login. As the SDK keeps its user signed in from one start to the next, a later
 * start signs the user of the login that the df login stored in again.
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

	/** The kit of the last user that logged in; in a new process, that of the stored df login; else null. */
	public YWIMKit getIMKit() {
		if (mIMKit == null) {
			Context context = DFApplication.getInstance();
			LoginInfo stored = UserUtil.getUserInfo(context);
			if (stored != null && !TextUtils.isEmpty(PrefUtil.getString(context, "password", ""))) {
				String guid = JSONObject.parseObject(stored.getMember()).getString("Guid");
				login(guid, PasswordEncryptor.encrypt(PasswordEncryptor.encrypt(guid)), null);
			}
		}
		return mIMKit;
	}

	public void login(String userId, String password, final IWxCallback callback) {
		mIMKit = YWAPI.getIMKitInstance(userId, APP_KEY);
		UserProfileSampleHelper.setupContactCallbacks();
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
