package com.df.ui.task;

/**
 * 我参与的 (进行中).
 */
public class TaskingPartakeFragment extends TaskListFragment {

	public TaskingPartakeFragment() {
		super(3, 0);
	}
}
