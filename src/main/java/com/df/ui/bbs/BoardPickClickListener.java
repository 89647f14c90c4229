package com.df.ui.bbs;

import android.view.View;

/** Offers the boards to move the topic to. */
class BoardPickClickListener implements View.OnClickListener {

	private final MoveTopicActivity activity;

	BoardPickClickListener(MoveTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showBoardDialog();
	}
}
