package com.df.ui.menu;

import android.view.View;

/**
 * The back button of MenuManageActivity: leaves as the back key does, saving the menu.
 */
class MenuBackClickListener implements View.OnClickListener {

	private final MenuManageActivity activity;

	MenuBackClickListener(MenuManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
