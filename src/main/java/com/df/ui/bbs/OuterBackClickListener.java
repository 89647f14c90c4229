package com.df.ui.bbs;

import android.app.Activity;
import android.view.View;

/** Closes the outer-community topic page. */
class OuterBackClickListener implements View.OnClickListener {

	private final Activity activity;

	OuterBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
