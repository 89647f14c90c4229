package com.df.ui.trends;

import android.app.Activity;
import android.view.View;

/** Closes the album list. */
class AlbumBackListener implements View.OnClickListener {

	private final Activity activity;

	AlbumBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
