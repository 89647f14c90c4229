package com.df.ui.document;

import android.app.Activity;

/**
 * The title bar's back button: closes the screen.
 */
class ShareBackClickListener extends DocBackClickListener {

	ShareBackClickListener(Activity activity) {
		super(activity);
	}
}
