package com.df.ui.bbs;

import android.view.View;

/** Closes the move form. */
class MoveBackClickListener implements View.OnClickListener {

	private final MoveTopicActivity activity;

	MoveBackClickListener(MoveTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
