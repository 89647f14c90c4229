package com.df.ui.check;

import android.content.Intent;
import android.view.View;

/**
 * The right title button of 外勤位置 opens 位置上报 (ActcheckSignIn "adr"); a report made there
 * (result 12) loads the list again.
 */
class RightButtonClickListener implements View.OnClickListener {

	private final ActCheckMyPosition screen;

	RightButtonClickListener(ActCheckMyPosition screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(screen, ActcheckSignIn.class);
		intent.putExtra("type", "adr");
		screen.startActivityForResult(intent, 100);
	}
}
