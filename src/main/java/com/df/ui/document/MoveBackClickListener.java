package com.df.ui.document;

import android.app.Activity;

/**
 * The title bar's back button: closes the screen.
 */
class MoveBackClickListener extends DocBackClickListener {

	MoveBackClickListener(Activity activity) {
		super(activity);
	}
}
