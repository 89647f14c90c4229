package com.df.ui.trends;

import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * Loads the feed in the screen's current list type (off the main thread: 0 newer messages, 2 the
 * list afresh, else older ones), then shows it.
 */
class LoadTask implements Runnable {

	final TrendListActivity activity;

	LoadTask(TrendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TrendListActivity.loadTrendData(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show(activity);
			}
		});
	}

	/** Shows the screen's list as it is now and ends the pull or load-more. */
	static void show(TrendListActivity activity) {
		activity.adapter.setItems(activity.dataList);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.listView.onDropDownComplete();
		activity.listView.onBottomComplete();
		if (activity.errorMessage != null) {
			ToastUtil.showMessage(activity, activity.errorMessage);
			activity.errorMessage = null;
		}
	}
}
