package com.df.ui.im;

import android.view.View;

/**
 * The chat's back button.
 */
class LeftFragmentClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	LeftFragmentClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
