package com.df.ui.bbs;

/**
 * Loads the replies in the screen's current mode (off the main thread), then lets the screen's
 * handler show them.
 */
class ReplyListLoadTask implements Runnable {

	private final BBSTopicReplyListActivity activity;

	ReplyListLoadTask(BBSTopicReplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadReplies();
		activity.handler.sendEmptyMessage(0);
	}
}
