package com.df.ui.document;

import android.app.Activity;

/**
 * The title bar's back button: closes the screen.
 */
class UploadBackClickListener extends DocBackClickListener {

	UploadBackClickListener(Activity activity) {
		super(activity);
	}
}
