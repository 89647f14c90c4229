package com.df.ui.document;

import android.app.Activity;

/**
 * The title bar's back button: closes the screen.
 */
class BackClickListener extends DocBackClickListener {

	BackClickListener(Activity activity) {
		super(activity);
	}
}
