package com.df.ui.check;

import android.view.View;

/**
 * The left title button of 考勤查询: closes the screen when it was opened as a sub-page (type 1),
 * else opens or closes the side menu.
 */
class BackClickListener implements View.OnClickListener {

	private final ActCheckSchF screen;

	BackClickListener(ActCheckSchF screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.openType == 1) {
			screen.finish();
		} else {
			screen.slidingMenu.toggle();
		}
	}
}
