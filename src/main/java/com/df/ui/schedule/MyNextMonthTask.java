package com.df.ui.schedule;

/**
 * Shows the month after the one given.
 */
class MyNextMonthTask extends MyMonthLoadTask {

	MyNextMonthTask(MyScheduleCalendarActivity activity, byte unused) {
		super(activity, unused);
	}

	@Override
	int[] target(int year, int month) {
		return month == 12 ? new int[] { year + 1, 1 } : new int[] { year, month + 1 };
	}
}
