package com.df.ui.schedule;

/**
 * 共享日程: the colleagues' schedules.
 */
public class SharedScheduleFragment extends ScheduleListFragment {

	public SharedScheduleFragment() {
		super(2);
	}
}
