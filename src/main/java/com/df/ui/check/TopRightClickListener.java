package com.df.ui.check;

import android.content.Intent;
import android.view.View;

/**
 * The right title button of 我的考勤 opens the form of the page shown: sign in (我的签到), apply for
 * leave (我的请假) or overtime (我的加班). Request 100, so the result reaches that page's list.
 */
class TopRightClickListener implements View.OnClickListener {

	private final ActcheckMyF screen;

	TopRightClickListener(ActcheckMyF screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (screen.viewPager.getCurrentItem()) {
		case 0:
			intent.setClass(screen, ActcheckSignIn.class);
			intent.putExtra("type", "sigin");
			break;
		case 1:
			intent.setClass(screen, ActChkLeaveAdd.class);
			break;
		default:
			intent.setClass(screen, ActChkOvertimeAdd.class);
			break;
		}
		screen.startActivityForResult(intent, 100);
	}
}
