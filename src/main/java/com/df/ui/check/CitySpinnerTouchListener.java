package com.df.ui.check;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * A touch on 位置校正's spinner before its cities have come: says they are loading and asks for them
 * again (the touch does nothing else). Once they are there, CityListTouchListener takes over.
 */
class CitySpinnerTouchListener implements View.OnTouchListener {

	private final ActChkSelectPosition screen;

	CitySpinnerTouchListener(ActChkSelectPosition screen) {
		this.screen = screen;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (ActChkSelectPosition.cities != null && ActChkSelectPosition.cities.size() > 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Toast.makeText(screen, "正在获取城市列表...", Toast.LENGTH_SHORT).show();
			new LoadCitiesTask(screen).execute(new String[0]);
		}
		return true;
	}
}
