package com.df.ui.album;

import android.app.Activity;

/**
 * The back button: closes the screen.
 */
class AddAlbumBackListener extends BackClickListener {

	AddAlbumBackListener(Activity activity) {
		super(activity);
	}
}
