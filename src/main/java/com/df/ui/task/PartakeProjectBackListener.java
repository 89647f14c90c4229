package com.df.ui.task;

import android.view.View;

/**
 * Back: closes the project picker without an answer.
 */
class PartakeProjectBackListener implements View.OnClickListener {

	private final ActTaskPartakeProject activity;

	PartakeProjectBackListener(ActTaskPartakeProject activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
