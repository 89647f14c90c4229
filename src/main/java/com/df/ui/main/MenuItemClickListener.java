package com.df.ui.main;

import android.view.View;

/**
 * The menu button of a MenuActivity page: opens or closes the side menu (MenuActivity.menuScrollView,
 * the newest page's: a page finishes when it opens another module).
 */
class MenuItemClickListener implements View.OnClickListener {

	MenuItemClickListener(MenuActivity activity) {
	}

	@Override
	public void onClick(View v) {
		MenuActivity.menuScrollView.toggleMenu();
	}
}
