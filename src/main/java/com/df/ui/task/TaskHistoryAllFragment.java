package com.df.ui.task;

/**
 * 全部任务 (历史).
 */
public class TaskHistoryAllFragment extends TaskListFragment {

	public TaskHistoryAllFragment() {
		super(0, 1);
	}
}
