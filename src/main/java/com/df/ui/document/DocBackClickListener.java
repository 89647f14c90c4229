package com.df.ui.document;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: closes the screen.
 */
class DocBackClickListener implements View.OnClickListener {

	private final Activity activity;

	DocBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
