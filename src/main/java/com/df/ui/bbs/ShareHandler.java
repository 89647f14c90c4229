package com.df.ui.bbs;

import android.os.Handler;
import android.os.Message;

import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;

/** Ends a share: on success the share form closes, else the server's message shows. */
class ShareHandler extends Handler {

	private final BBSTopicShareActvity activity;

	ShareHandler(BBSTopicShareActvity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = (String) msg.obj;
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.showMessage(activity, "分享成功");
			activity.finish();
		} else {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
