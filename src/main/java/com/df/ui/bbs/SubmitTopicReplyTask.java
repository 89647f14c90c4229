package com.df.ui.bbs;

import android.os.AsyncTask;

import com.df.bg.net.request.ForumRequestBuilder;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;

/** Sends the quick reply of the topic page, then reloads the topic (its reply count). */
class SubmitTopicReplyTask extends AsyncTask<Integer, Void, String> {

	private final BBSTopicDetailActivity activity;

	SubmitTopicReplyTask(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Integer... ids) {
		return ForumRequestBuilder.replyTopic(BaseActivity.UserSession.getToken(), ids[0], activity.replyText);
	}

	@Override
	protected void onPostExecute(String result) {
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.showMessage(activity, "回复成功");
			new LoadTopicTask(activity).execute(activity.topicId);
		} else {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
