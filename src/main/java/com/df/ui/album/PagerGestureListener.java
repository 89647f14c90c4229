package com.df.ui.album;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A single tap on the pictures shows or hides the title and the footer buttons.
 */
class PagerGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final ImagePagerActivity activity;

	PagerGestureListener(ImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		int visibility = activity.topLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
		activity.topLayout.setVisibility(visibility);
		activity.footer.setVisibility(visibility);
		return true;
	}
}
