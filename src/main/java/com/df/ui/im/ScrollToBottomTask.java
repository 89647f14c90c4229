package com.df.ui.im;

/**
 * Shows the chat's last message.
 */
class ScrollToBottomTask implements Runnable {

	private final ChatActivity activity;

	ScrollToBottomTask(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.msgListView.setSelection(activity.msgListView.getCount() - 1);
	}
}
