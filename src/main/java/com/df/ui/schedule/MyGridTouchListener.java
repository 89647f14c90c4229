package com.df.ui.schedule;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the calendar's touches to the screen's gesture detector (a swipe changes the month).
 */
class MyGridTouchListener implements View.OnTouchListener {

	private final MyScheduleCalendarActivity activity;

	MyGridTouchListener(MyScheduleCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
