package com.df.ui.qanda;

/** Loads the question classes (off the main thread), then lets the screen's handler show them. */
class ClassListLoader implements Runnable {

	private final ActQandaClassInfoList activity;

	ClassListLoader(ActQandaClassInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActQandaClassInfoList.loadClassList(activity);
		activity.handler.sendEmptyMessage(0);
	}
}
