package com.df.ui.schedule;

import android.app.Activity;
import android.os.AsyncTask;

import com.df.bg.db.dao.ScheduleDao;
import com.df.bg.net.ScheduleApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * Deletes the schedule (execute(id)) on the server and locally; the screen answers RESULT_OK and
 * closes.
 */
class DeleteScheduleTask extends AsyncTask<Integer, Void, String> {

	private final ScheduleDetailsActvitiy activity;

	DeleteScheduleTask(ScheduleDetailsActvitiy activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Integer... id) {
		String result = ScheduleApi.deleteSchedule(UserSession.getToken(), id[0]);
		if (ResponseChecker.isSuccess(result)) {
			ScheduleDao.deleteSchedule(activity.context, id[0]);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.show(activity.context, "删除成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastUtil.show(activity.context, "操作失败 " + ResponseChecker.getErrorMessage(activity.context, result));
		}
	}
}
