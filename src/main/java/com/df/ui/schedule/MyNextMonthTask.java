package com.df.ui.schedule;

/**
 * Shows the month after the one given.
 */
class MyNextMonthTask extends MyMonthLoadTask {

	MyNextMonthTask(MyScheduleCalendarActivity activity) {
		super(activity);
	}

	@Override
	int[] target(int year, int month) {
		return month == 12 ? new int[] { year + 1, 1 } : new int[] { year, month + 1 };
	}
}
