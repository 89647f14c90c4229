package com.df.ui.album;

import android.app.Activity;

/**
 * The back button: closes the screen.
 */
class PagerBackListener extends BackClickListener {

	PagerBackListener(Activity activity) {
		super(activity);
	}
}
