package com.df.ui.bbs;

import android.os.AsyncTask;

import com.df.bg.net.ForumService;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.TopicReplyInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;

/** Takes a side in the PK topic, then shows the topic afresh with the PK's result. */
class SubmitReplyTask extends AsyncTask<TopicReplyInfo, Void, String> {

	private final BBSTopicDetailActivity activity;

	SubmitReplyTask(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(TopicReplyInfo... replies) {
		return ForumService.takeSide(BaseActivity.UserSession.getToken(), replies[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.showMessage(activity, "操作成功");
			LoadTopicTask.reopen(activity);
		} else {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
