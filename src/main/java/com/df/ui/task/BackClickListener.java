package com.df.ui.task;

import android.view.View;

/**
 * Back: closes the category picker without an answer.
 */
class BackClickListener implements View.OnClickListener {

	private final ActTaskClassify activity;

	BackClickListener(ActTaskClassify activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
