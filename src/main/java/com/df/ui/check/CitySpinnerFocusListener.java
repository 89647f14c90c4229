package com.df.ui.check;

import android.view.View;
import android.widget.Spinner;

/**
 * When 位置校正's spinner loses the focus, the city it shows is the one to set (also when the user
 * kept the first one, which brings no selection event of its own).
 */
class CitySpinnerFocusListener implements View.OnFocusChangeListener {

	private final ActChkSelectPosition screen;

	CitySpinnerFocusListener(ActChkSelectPosition screen) {
		this.screen = screen;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && ((Spinner) v).getSelectedItem() != null) {
			screen.pendingCity = (String) ((Spinner) v).getSelectedItem();
		}
	}
}
