package com.df.ui.task;

/**
 * 我执行的 (进行中).
 */
public class TaskingExecutedFragment extends TaskListFragment {

	public TaskingExecutedFragment() {
		super(2, 0);
	}
}
