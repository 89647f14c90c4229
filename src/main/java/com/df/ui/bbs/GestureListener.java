package com.df.ui.bbs;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** A quick swipe to the right closes the page. */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

	private final Activity activity;

	GestureListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 != null && e2 != null && e2.getX() - e1.getX() > 200 && Math.abs(e2.getY() - e1.getY()) < 100) {
			activity.finish();
			return true;
		}
		return false;
	}
}
