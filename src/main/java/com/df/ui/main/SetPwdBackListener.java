package com.df.ui.main;

import android.view.View;

/**
 * The back button of SetPwdActivity.
 */
class SetPwdBackListener implements View.OnClickListener {

	private final SetPwdActivity activity;

	SetPwdBackListener(SetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
