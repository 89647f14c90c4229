package com.df.ui.im;

import android.view.View;

/**
 * The chat groups' back button.
 */
class MyGroupBackListener implements View.OnClickListener {

	private final MyGroupListActivity activity;

	MyGroupBackListener(MyGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
