package com.df.ui.contact;

import android.view.View;

/**
 * The colleague directory's left button: closes the screen opened on its own (type 1), else
 * opens or closes the side menu.
 */
class LeftButtonClickListener implements View.OnClickListener {

	private final StaffContactActivity activity;

	LeftButtonClickListener(StaffContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.type == 1) {
			activity.finish();
		} else {
			activity.slidingMenu.toggle();
		}
	}
}
