package com.df.ui.check;

import com.df.ui.util.load.CustomListView;

/**
 * Pulling 外勤位置 down loads it again from the server.
 */
class PositionRefreshListener implements CustomListView.OnRefreshListener {

	private final ActCheckMyPosition screen;

	PositionRefreshListener(ActCheckMyPosition screen) {
		this.screen = screen;
	}

	@Override
	public void onRefresh() {
		screen.loadState = 2;
		screen.executor.submit(new LoadPositionsTask(screen));
	}
}
