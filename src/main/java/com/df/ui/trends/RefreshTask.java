package com.df.ui.trends;

/** Loads the messages newer than the first one shown (list type 0). */
class RefreshTask extends LoadTask {

	RefreshTask(TrendListActivity activity) {
		super(activity);
	}

	@Override
	public void run() {
		activity.listType = 0;
		super.run();
	}
}
