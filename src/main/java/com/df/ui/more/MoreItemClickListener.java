package com.df.ui.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.ui.menu.MenuItem;
import com.df.ui.menu.MenuManageActivity;
import com.df.ui.util.UserSession;

/**
 * A cell of ActMoreView's grid: "设置菜单" opens the menu editor (its result, request 100,
 * rebuilds the grid), "后台管理" the back office, any other cell its module.
 */
class MoreItemClickListener implements AdapterView.OnItemClickListener {

	private final ActMoreView activity;

	MoreItemClickListener(ActMoreView activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// As buildMenuGrid lays the grid out: one or two fixed cells, then the configured modules.
		int fixed = UserSession.getManageFlag() == 1 || activity.showManageEntry ? 2 : 1;
		if (position == 0) {
			activity.startActivityForResult(new Intent(activity, MenuManageActivity.class), 100);
		} else if (position < fixed) {
			activity.startActivity(new Intent(activity, ActBackManager.class));
		} else {
			ActMoreView.openMenu(activity, ((MenuItem) activity.menuItems.get(position - fixed)).getId());
		}
	}
}
