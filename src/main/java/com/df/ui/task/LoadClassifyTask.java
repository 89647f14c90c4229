package com.df.ui.task;

/**
 * Loads ActTaskClassify's categories off the main thread (ActTaskClassify.loadClassifies, as
 * loadMode says), then its handler shows them.
 */
class LoadClassifyTask implements Runnable {

	private final ActTaskClassify activity;

	LoadClassifyTask(ActTaskClassify activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActTaskClassify.loadClassifies(activity);
		activity.handler.sendEmptyMessage(0);
	}
}
