package com.df.ui.task;

/**
 * 我执行的 (历史).
 */
public class TaskHistoryExecutedFragment extends TaskListFragment {

	public TaskHistoryExecutedFragment() {
		super(2, 1);
	}
}
