package com.df.ui.schedule;

import android.os.AsyncTask;
import android.view.View;

import com.df.bg.db.dao.ScheduleDao;
import com.df.bg.net.ScheduleApi;
import com.df.bg.util.parser.ScheduleParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.schedule.adapter.ScheduleListAdapter;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * Lists a day's schedules (execute("yyyy-MM-dd")) under MyScheduleCalendarActivity's calendar:
 * from the server (stored locally) or, when it can't be had, from the local copy.
 */
class MyDayNotesTask extends AsyncTask<String, Void, LinkedList> {

	private final MyScheduleCalendarActivity activity;

	MyDayNotesTask(MyScheduleCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	protected LinkedList doInBackground(String... date) {
		String result = ScheduleApi.getDay(UserSession.getToken(), activity.initialPos, date[0]);
		if (ResponseChecker.isSuccess(result)) {
			LinkedList notes = ScheduleParser.parseSchedules(result);
			ScheduleDao.saveSchedules(activity.context, notes, activity.initialPos);
			return notes;
		}
		String[] ymd = date[0].split("-");
		return ScheduleDao.getSchedulesOfDay(activity.context, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]),
				Integer.parseInt(ymd[2]));
	}

	@Override
	protected void onPostExecute(LinkedList notes) {
		activity.pendingNotes = notes;
		activity.emptyNotesText.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
		activity.notesList.setVisibility(notes.isEmpty() ? View.GONE : View.VISIBLE);
		activity.notesList.setAdapter(new ScheduleListAdapter(activity.context, notes));
		activity.notesList.setOnItemClickListener(new MyNotesItemClickListener(activity, notes));
	}
}
