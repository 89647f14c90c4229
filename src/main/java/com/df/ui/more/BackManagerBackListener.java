package com.df.ui.more;

import android.view.View;

/**
 * Closes the back office.
 */
class BackManagerBackListener implements View.OnClickListener {

	private final ActBackManager activity;

	BackManagerBackListener(ActBackManager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
