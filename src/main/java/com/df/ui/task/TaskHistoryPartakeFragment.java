package com.df.ui.task;

/**
 * 我参与的 (历史).
 */
public class TaskHistoryPartakeFragment extends TaskListFragment {

	public TaskHistoryPartakeFragment() {
		super(3, 1);
	}
}
