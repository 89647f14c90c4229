package com.df.ui.qanda;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A quick swipe to the right closes the question page. */
class DetailGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final ActQandaDetail activity;

	DetailGestureListener(ActQandaDetail activity) {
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
