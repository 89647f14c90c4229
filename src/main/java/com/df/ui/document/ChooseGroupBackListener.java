package com.df.ui.document;

import android.app.Activity;

/**
 * The title bar's back button: closes the screen.
 */
class ChooseGroupBackListener extends DocBackClickListener {

	ChooseGroupBackListener(Activity activity) {
		super(activity);
	}
}
