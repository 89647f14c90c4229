package com.df.ui.check;

import android.view.View;

/**
 * The back button of 位置校正 closes it.
 */
class SelectPositionBackListener implements View.OnClickListener {

	private final ActChkSelectPosition screen;

	SelectPositionBackListener(ActChkSelectPosition screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.finish();
	}
}
