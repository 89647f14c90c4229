package com.df.ui.main;

import android.view.View;

/**
 * The back button of RegisterActivity.
 */
class RegisterBackListener implements View.OnClickListener {

	private final RegisterActivity activity;

	RegisterBackListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
