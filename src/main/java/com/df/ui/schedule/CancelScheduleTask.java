package com.df.ui.schedule;

import android.app.Activity;
import android.os.AsyncTask;

import com.df.bg.db.dao.ScheduleDao;
import com.df.bg.net.ScheduleApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import java.util.Collections;

/**
 * Cancels the schedule (execute(id)): it stays, marked 取消, here and in the local copy; the screen
 * answers RESULT_OK so the caller reloads.
 */
class CancelScheduleTask extends AsyncTask<Integer, Void, String> {

	private final ScheduleDetailsActvitiy activity;

	CancelScheduleTask(ScheduleDetailsActvitiy activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Integer... id) {
		return ScheduleApi.cancelSchedule(UserSession.getToken(), id[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (ResponseChecker.isSuccess(result)) {
			if (activity.scheduleInfo != null) {
				activity.scheduleInfo.setStatus(1);
				ScheduleDao.saveSchedules(activity.context, Collections.singletonList(activity.scheduleInfo), 0);
				ScheduleDetailsActvitiy.reloadDetails(activity);
			}
			ToastUtil.show(activity.context, "取消成功");
			activity.setResult(Activity.RESULT_OK);
		} else {
			ToastUtil.show(activity.context, "操作失败 " + ResponseChecker.getErrorMessage(activity.context, result));
		}
	}
}
