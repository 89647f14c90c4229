package com.df.ui.task;

/**
 * Loads the task again after a screen opened from here changed it.
 */
class ReloadTask extends RefreshTask {

	ReloadTask(ActTaskDetail activity) {
		super(activity);
	}
}
