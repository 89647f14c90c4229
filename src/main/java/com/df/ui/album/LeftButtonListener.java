package com.df.ui.album;

import android.app.Activity;

/**
 * The back button: closes the screen.
 */
class LeftButtonListener extends BackClickListener {

	LeftButtonListener(Activity activity) {
		super(activity);
	}
}
