package com.df.ui.task;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A swipe to the right (more than 120 px across, less than that up or down) closes the task
 * screen.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

	private final ActTaskDetail activity;

	GestureListener(ActTaskDetail activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 != null && e2.getX() - e1.getX() > 120 && Math.abs(e2.getY() - e1.getY()) < 120) {
			activity.finish();
			return true;
		}
		return false;
	}
}
