package com.df.ui.more;

import android.view.View;

/**
 * Closes the class form without saving.
 */
class ClassAddBackListener implements View.OnClickListener {

	private final ActBookmarkClassAdd activity;

	ClassAddBackListener(ActBookmarkClassAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
