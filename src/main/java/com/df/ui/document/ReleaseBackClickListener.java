package com.df.ui.document;

import android.app.Activity;

/**
 * The title bar's back button: closes the screen.
 */
class ReleaseBackClickListener extends DocBackClickListener {

	ReleaseBackClickListener(Activity activity) {
		super(activity);
	}
}
