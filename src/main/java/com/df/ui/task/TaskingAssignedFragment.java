package com.df.ui.task;

/**
 * 我分派的 (进行中).
 */
public class TaskingAssignedFragment extends TaskListFragment {

	public TaskingAssignedFragment() {
		super(1, 0);
	}
}
