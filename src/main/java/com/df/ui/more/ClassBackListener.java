package com.df.ui.more;

import android.view.View;

/**
 * Closes the class list.
 */
class ClassBackListener implements View.OnClickListener {

	private final ActBookmarkClass activity;

	ClassBackListener(ActBookmarkClass activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
