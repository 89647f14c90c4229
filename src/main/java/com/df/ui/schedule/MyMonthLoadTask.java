package com.df.ui.schedule;

import android.os.AsyncTask;
import android.view.View;

import com.df.bg.net.ScheduleApi;
import com.df.bg.util.parser.ScheduleParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.schedule.adapter.CalendarAdapter;
import com.df.ui.util.UserSession;

import java.util.ArrayList;

/**
 * Shows a month (execute(year, month), month 1-based) in MyScheduleCalendarActivity: asks the
 * server which days hold schedules, puts the month's grid in place when it is another month, marks
 * the days and shows the chosen day's schedules when it holds any. Subclasses pick another month.
 */
class MyMonthLoadTask extends AsyncTask<Integer, Void, ArrayList> {

	final MyScheduleCalendarActivity activity;
	int year;
	int month;

	MyMonthLoadTask(MyScheduleCalendarActivity activity) {
		this.activity = activity;
	}

	/** The month to show, from the one given: this one shows it. */
	int[] target(int year, int month) {
		return new int[] { year, month };
	}

	@Override
	protected ArrayList doInBackground(Integer... yearMonth) {
		int[] target = target(yearMonth[0], yearMonth[1]);
		year = target[0];
		month = target[1];
		String result = ScheduleApi.getMonth(UserSession.getToken(), activity.initialPos, year, month);
		return ResponseChecker.isSuccess(result) ? ScheduleParser.parseDates(result) : null;
	}

	@Override
	protected void onPostExecute(ArrayList dates) {
		if (activity.calendarAdapter.getYear() != year || activity.calendarAdapter.getMonth() != month) {
			activity.year = year;
			activity.month = month;
			activity.calendarAdapter = new CalendarAdapter(activity.initialPos, activity.context, year, month);
			activity.initGrid();
			activity.calendarGrid.setAdapter(activity.calendarAdapter);
			activity.flipper.removeAllViews();
			activity.flipper.addView(activity.calendarGrid, 0);
			activity.setTopTitle(activity.topText);
		}
		shown();
		activity.calendarAdapter.setSelectedDate(activity.selectedDate);
		if (dates != null) {
			activity.days = dates;
			activity.calendarAdapter.setMarkedDates(dates);
		}
		activity.notesList.setVisibility(View.GONE);
		activity.emptyNotesText.setVisibility(View.VISIBLE);
		MyScheduleCalendarActivity.showSelectedDateNotes(activity, activity.days);
	}

	/** Runs once the month is in place, before the chosen day is shown. */
	void shown() {
	}
}
