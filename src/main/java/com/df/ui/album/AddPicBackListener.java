package com.df.ui.album;

import android.app.Activity;

/**
 * The back button: closes the screen.
 */
class AddPicBackListener extends BackClickListener {

	AddPicBackListener(Activity activity) {
		super(activity);
	}
}
