package com.df.ui.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.df.bg.net.TaskApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

/**
 * Sends ActTaskAdd's new task (title, content, project, category, deadline, executors,
 * participants); on success the screen answers RESULT_OK and closes, else the server's message
 * shows.
 */
class SubmitTask extends AsyncTask<Void, Void, String> {

	private final ActTaskAdd activity;
	private String endDate;

	SubmitTask(ActTaskAdd activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		endDate = activity.dateEndText.getText().toString();
		activity.dialog = LoadingDialog.create(activity, "提交中...");
		activity.dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return TaskApi.addTask(UserSession.getToken(), activity.taskTitle, activity.taskContent, activity.projectId,
				activity.classifyId, endDate, activity.staffIds, activity.inviteIds);
	}

	@Override
	protected void onPostExecute(String result) {
		activity.dialog.dismiss();
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.show(activity.context, "任务创建成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastUtil.show(activity.context, ResponseChecker.getErrorMessage(activity.context, result));
		}
	}
}
