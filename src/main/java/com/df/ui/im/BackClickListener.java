package com.df.ui.im;

import android.view.View;

/**
 * The chat settings' back button.
 */
class BackClickListener implements View.OnClickListener {

	private final SettingsActivity activity;

	BackClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
