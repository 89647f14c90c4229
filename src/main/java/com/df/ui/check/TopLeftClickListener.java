package com.df.ui.check;

import android.view.View;

/**
 * The left title button of 我的考勤: closes the screen when it was opened as a sub-page (type 1),
 * else opens or closes the side menu.
 */
class TopLeftClickListener implements View.OnClickListener {

	private final ActcheckMyF screen;

	TopLeftClickListener(ActcheckMyF screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.type == 1) {
			screen.finish();
		} else {
			screen.slidingMenu.toggle();
		}
	}
}
