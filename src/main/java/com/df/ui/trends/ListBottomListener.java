package com.df.ui.trends;

import android.view.View;

/** The list's end loads older messages (the list afresh while none is shown). */
class ListBottomListener implements View.OnClickListener {

	private final TrendListActivity activity;

	ListBottomListener(TrendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listType = activity.dataList.isEmpty() ? 2 : 1;
		activity.executor.submit(new LoadTask(activity));
	}
}
