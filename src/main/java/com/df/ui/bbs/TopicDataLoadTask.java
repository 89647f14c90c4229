package com.df.ui.bbs;

import android.os.AsyncTask;

import com.df.bg.net.ForumService;
import com.df.bg.util.parser.StaffListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.widget.BaseActivity;

import org.json.JSONObject;

/**
 * Loads my points for the reward check of the post form: what I may still spend (total less used).
 */
class TopicDataLoadTask extends AsyncTask<String, Void, String> {

	private final BBSTopicAddActvity activity;

	TopicDataLoadTask(BBSTopicAddActvity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return ForumService.getAccount(BaseActivity.UserSession.getToken());
	}

	@Override
	protected void onPostExecute(String result) {
		if (!ResponseChecker.isSuccess(result)) {
			return;
		}
		try {
			StaffInfo account = StaffListParser.parseStaff(new JSONObject(result));
			activity.userPoints = account.getTotalScore() - account.getUsedScore();
			activity.myScoreText.setText("可用积分:" + activity.userPoints);
		} catch (Exception e) {
			// no account in the answer: the points stay 0
		}
	}
}
