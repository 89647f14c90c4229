package com.df.ui.schedule;

/**
 * 我的日程: my schedules.
 */
public class MyScheduleFragment extends ScheduleListFragment {

	public MyScheduleFragment() {
		super(0);
	}
}
