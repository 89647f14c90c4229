package com.df.ui.bbs;

import android.view.View;

/** Closes the move form. */
class ListLoadMoreListener implements View.OnClickListener {

	private final MoveTopicActivity activity;

	ListLoadMoreListener(MoveTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
