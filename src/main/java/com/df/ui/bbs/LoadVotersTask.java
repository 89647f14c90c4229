package com.df.ui.bbs;

import android.os.AsyncTask;

import com.df.bg.net.ForumService;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.widget.BaseActivity;

/**
 * Asks whether I have already voted, taken a side or scored in the topic: if not (and it is still
 * open) the page offers the choice (display mode 1), else it shows the results (mode 0).
 */
class LoadVotersTask extends AsyncTask<Integer, Void, String> {

	private final BBSTopicDetailActivity activity;

	LoadVotersTask(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Integer... ids) {
		return ForumService.getJoined(BaseActivity.UserSession.getToken(), ids[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (activity.isFinishing()) {
			return;
		}
		boolean joined = !ResponseChecker.isSuccess(result) || ResponseChecker.getInt(result, "joined") == 1;
		activity.displayMode = joined ? 0 : 1;
		switch (activity.topicType) {
		case 1:
			activity.renderVotes();
			break;
		case 2:
			BBSTopicDetailActivity.showPkResult(activity);
			break;
		case 3:
			BBSTopicDetailActivity.showScoreResult(activity);
			break;
		default:
			break;
		}
	}
}
