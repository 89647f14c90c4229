package com.df.ui.qanda;

import android.view.View;

/** Closes the question list. */
class ListLeftButtonListener implements View.OnClickListener {

	private final ActQandaList activity;

	ListLeftButtonListener(ActQandaList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
