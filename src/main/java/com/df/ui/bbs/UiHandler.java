package com.df.ui.bbs;

import android.os.Handler;
import android.os.Message;

import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;

/**
 * Ends a topic post: on success the form closes with result 12 (the topic list reloads), else the
 * server's message shows.
 */
class UiHandler extends Handler {

	private final BBSTopicAddActvity activity;

	UiHandler(BBSTopicAddActvity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		String result = (String) msg.obj;
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.showMessage(activity, "发帖成功");
			activity.setResult(12);
			activity.finish();
		} else {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
