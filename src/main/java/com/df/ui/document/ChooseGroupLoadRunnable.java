package com.df.ui.document;

/**
 * Loads my groups off the main thread (ChooseMulGroupActivity.loadGroups), then tells the
 * handler.
 */
class ChooseGroupLoadRunnable implements Runnable {

	private final ChooseMulGroupActivity activity;

	ChooseGroupLoadRunnable(ChooseMulGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ChooseMulGroupActivity.loadGroups(activity);
		activity.handler.sendEmptyMessage(activity.loadMode);
	}
}
