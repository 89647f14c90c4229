package com.df.ui.schedule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows this month with today chosen.
 */
class TodayTask extends MonthLoadTask {

	private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

	TodayTask(FocussScheduleCalendarActivity activity) {
		super(activity);
	}

	@Override
	int[] target(int year, int month) {
		return new int[] { Integer.parseInt(today.substring(0, 4)), Integer.parseInt(today.substring(5, 7)) };
	}

	@Override
	void shown() {
		activity.selectedDate = today;
		activity.day = Integer.parseInt(today.substring(8, 10));
	}
}
