package com.df.ui.bbs;

import android.view.View;

/** Offers the boards to move the topic to. */
class ListRefreshListener implements View.OnClickListener {

	private final MoveTopicActivity activity;

	ListRefreshListener(MoveTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showBoardDialog();
	}
}
