package com.df.ui.schedule;

/**
 * Shows the month before the one given.
 */
class PrevMonthTask extends MonthLoadTask {

	PrevMonthTask(FocussScheduleCalendarActivity activity) {
		super(activity);
	}

	@Override
	int[] target(int year, int month) {
		return month == 1 ? new int[] { year - 1, 12 } : new int[] { year, month - 1 };
	}
}
