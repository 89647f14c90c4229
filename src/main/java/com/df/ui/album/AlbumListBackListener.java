package com.df.ui.album;

import android.app.Activity;

/**
 * The back button: closes the screen.
 */
class AlbumListBackListener extends BackClickListener {

	AlbumListBackListener(Activity activity) {
		super(activity);
	}
}
