package com.df.ui.trends;

import android.app.Activity;
import android.view.View;

/** Goes back to the album list. */
class TopRightClickListener implements View.OnClickListener {

	private final Activity activity;

	TopRightClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
