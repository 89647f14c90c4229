package com.df.ui.bbs;

/**
 * Loads the topics in the screen's current load mode (off the main thread), then lets the screen's
 * handler show them.
 */
class TopicListLoadTask implements Runnable {

	private final BBSTopicListActivity activity;

	TopicListLoadTask(BBSTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadTopics();
		activity.handler.sendEmptyMessage(0);
	}
}
