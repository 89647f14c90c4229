package com.df.ui.task;

import android.view.View;

/**
 * The left button: back when the screen was opened as a sub-screen (type 1), else the side menu.
 */
class TaskingLeftClickListener implements View.OnClickListener {

	private final ActTasking activity;

	TaskingLeftClickListener(ActTasking activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.type == 1) {
			activity.finish();
		} else if (activity.slidingMenu.isMenuShowing()) {
			activity.slidingMenu.showContent();
		} else {
			activity.slidingMenu.showMenu();
		}
	}
}
