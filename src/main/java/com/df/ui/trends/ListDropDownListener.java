package com.df.ui.trends;

import com.df.ui.trinea_autolistview.DropDownListView;

/** A pull down loads the newer messages. */
class ListDropDownListener implements DropDownListView.OnDropDownListener {

	private final TrendListActivity activity;

	ListDropDownListener(TrendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDropDown() {
		activity.executor.submit(activity.refreshTask);
	}
}
