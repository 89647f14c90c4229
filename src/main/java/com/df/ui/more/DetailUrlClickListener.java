package com.df.ui.more;

import android.view.View;

/**
 * The address of a bookmark's details asks whether to open it.
 */
class DetailUrlClickListener implements View.OnClickListener {

	private final ActBookmarkDetail activity;

	DetailUrlClickListener(ActBookmarkDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showOpenConfirm();
	}
}
