package com.df.ui.task;

/**
 * 我分派的 (历史).
 */
public class TaskHistoryAssignedFragment extends TaskListFragment {

	public TaskHistoryAssignedFragment() {
		super(1, 1);
	}
}
