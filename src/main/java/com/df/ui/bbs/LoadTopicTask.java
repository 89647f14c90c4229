package com.df.ui.bbs;

import android.content.Intent;
import android.os.AsyncTask;

import com.df.bg.db.dao.TopicDao;
import com.df.bg.net.ForumService;
import com.df.bg.util.parser.TopicListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.BBSTopicInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;

import java.util.Collections;

/**
 * Loads a topic from the server, stores it, and shows it: a page that already showed the stored
 * copy is refreshed in place (refresh mode), an empty one is filled.
 */
class LoadTopicTask extends AsyncTask<Integer, Void, String> {

	private final BBSTopicDetailActivity activity;

	LoadTopicTask(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the topic afresh, e.g. with the results once I have voted: the stored copy is dropped, so
	 * the new page is built from the server's (the vote rows of a shown page are not rebuilt).
	 */
	static void reopen(BBSTopicDetailActivity activity) {
		new TopicDao(activity).deleteTopic(activity.topicId);
		Intent intent = new Intent(activity, BBSTopicDetailActivity.class);
		intent.putExtras(activity.bundle);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	protected String doInBackground(Integer... ids) {
		return ForumService.getTopic(BaseActivity.UserSession.getToken(), ids[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (activity.isFinishing()) {
			return;
		}
		BBSTopicInfo topic = ResponseChecker.isSuccess(result) ? TopicListParser.parseOne(result) : null;
		if (topic == null) {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
			return;
		}
		TopicDao.save(activity, Collections.singletonList(topic), BaseActivity.UserSession.getUserId());
		boolean shown = activity.topicInfo != null;
		activity.topicInfo = topic;
		if (shown) {
			BBSTopicDetailActivity.enterRefreshMode(activity);
		}
		BBSTopicDetailActivity.reloadTopic(activity);
	}
}
