package com.df.ui.task;

/**
 * 全部任务 (进行中).
 */
public class TaskingAllFragment extends TaskListFragment {

	public TaskingAllFragment() {
		super(0, 0);
	}
}
