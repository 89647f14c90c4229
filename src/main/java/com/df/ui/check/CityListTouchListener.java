package com.df.ui.check;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on 位置校正's filled spinner gives it the focus (see CitySpinnerFocusListener) and lets it
 * open its list as usual.
 */
class CityListTouchListener implements View.OnTouchListener {

	CityListTouchListener(ActChkSelectPosition screen) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.requestFocus();
		}
		return false;
	}
}
