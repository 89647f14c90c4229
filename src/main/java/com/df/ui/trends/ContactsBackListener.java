package com.df.ui.trends;

import android.app.Activity;
import android.view.View;

/** Closes the recipient picker without a choice. */
class ContactsBackListener implements View.OnClickListener {

	private final Activity activity;

	ContactsBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
