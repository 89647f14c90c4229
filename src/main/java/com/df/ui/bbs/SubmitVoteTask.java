package com.df.ui.bbs;

import android.os.AsyncTask;

import com.df.bg.net.ForumService;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.VotingReplyInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;

/** Votes in the vote topic, then shows the topic afresh with the vote's result. */
class SubmitVoteTask extends AsyncTask<VotingReplyInfo, Void, String> {

	private final BBSTopicDetailActivity activity;

	SubmitVoteTask(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(VotingReplyInfo... votes) {
		return ForumService.vote(BaseActivity.UserSession.getToken(), activity.topicInfo.getForumId(), votes[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.showMessage(activity, "投票成功");
			LoadTopicTask.reopen(activity);
		} else {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
