package com.df.ui.schedule;

/**
 * Shows the month after the one given.
 */
class NextMonthTask extends MonthLoadTask {

	NextMonthTask(FocussScheduleCalendarActivity activity) {
		super(activity);
	}

	@Override
	int[] target(int year, int month) {
		return month == 12 ? new int[] { year + 1, 1 } : new int[] { year, month + 1 };
	}
}
