package com.df.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.df.bg.net.ForumService;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.BBSTopicScoreInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.LoadingDialog;

/** Sends the score; the form closes with "update" 1 (the topic reloads). */
class ScoreSubmitTask extends AsyncTask<BBSTopicScoreInfo, Void, String> {

	private final BBSTopicAddScoreActivity activity;

	ScoreSubmitTask(BBSTopicAddScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = LoadingDialog.create(activity, "处理中...");
		activity.progressDialog.show();
	}

	@Override
	protected String doInBackground(BBSTopicScoreInfo... scores) {
		return ForumService.score(BaseActivity.UserSession.getToken(), activity.scoreId, scores[0], activity.contentText);
	}

	@Override
	protected void onPostExecute(String result) {
		activity.progressDialog.dismiss();
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.showMessage(activity, "评分成功");
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("update", 1));
			activity.finish();
		} else {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
