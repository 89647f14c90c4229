package com.df.ui.task;

/**
 * Loads ActTaskPartakeProject's projects off the main thread (ActTaskPartakeProject.loadProjects,
 * as loadMode says), then its handler shows them.
 */
class PartakeProjectLoadTask implements Runnable {

	private final ActTaskPartakeProject activity;

	PartakeProjectLoadTask(ActTaskPartakeProject activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActTaskPartakeProject.loadProjects(activity);
		activity.handler.sendEmptyMessage(0);
	}
}
