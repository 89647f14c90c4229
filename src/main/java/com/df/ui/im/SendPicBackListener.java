package com.df.ui.im;

import android.view.View;

/**
 * The picture preview's back button: nothing is sent.
 */
class SendPicBackListener implements View.OnClickListener {

	private final SendPicActivity activity;

	SendPicBackListener(SendPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
