package com.df.ui.check;

import android.view.View;
import android.widget.AdapterView;

/**
 * The city chosen in 位置校正's spinner is the one whose position the confirm button sets.
 */
class CitySelectedListener implements AdapterView.OnItemSelectedListener {

	private final ActChkSelectPosition screen;

	CitySelectedListener(ActChkSelectPosition screen) {
		this.screen = screen;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		screen.pendingCity = (String) parent.getItemAtPosition(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		screen.pendingCity = null;
	}
}
