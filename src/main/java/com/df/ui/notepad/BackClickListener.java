package com.df.ui.notepad;

import android.view.View;

/**
 * Back: closes the picker without an answer.
 */
class BackClickListener implements View.OnClickListener {

	private final ShareStaffAdrBookListActivity activity;

	BackClickListener(ShareStaffAdrBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
