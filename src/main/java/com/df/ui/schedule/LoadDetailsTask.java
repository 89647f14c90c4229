package com.df.ui.schedule;

import android.os.AsyncTask;

import com.df.bg.db.dao.ScheduleDao;
import com.df.bg.net.ScheduleApi;
import com.df.bg.util.parser.ScheduleParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.ScheduleInfo;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * Fetches the server's copy of ScheduleDetailsActvitiy's schedule, stores it and shows it.
 */
class LoadDetailsTask extends AsyncTask<Integer, Void, ScheduleInfo> {

	private final ScheduleDetailsActvitiy activity;

	LoadDetailsTask(ScheduleDetailsActvitiy activity) {
		this.activity = activity;
	}

	@Override
	protected ScheduleInfo doInBackground(Integer... params) {
		String result = ScheduleApi.getSchedule(UserSession.getToken(), activity.scheduleId);
		if (!ResponseChecker.isSuccess(result)) {
			return null;
		}
		LinkedList list = ScheduleParser.parseSchedules(result);
		if (list.isEmpty()) {
			ScheduleDao.deleteSchedule(activity.context, activity.scheduleId);
			return null;
		}
		ScheduleDao.saveSchedules(activity.context, list, 0);
		return (ScheduleInfo) list.getFirst();
	}

	@Override
	protected void onPostExecute(ScheduleInfo schedule) {
		if (schedule != null) {
			activity.scheduleInfo = schedule;
			ScheduleDetailsActvitiy.reloadDetails(activity);
		}
	}
}
