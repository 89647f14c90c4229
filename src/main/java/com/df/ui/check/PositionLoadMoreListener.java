package com.df.ui.check;

import com.df.ui.util.load.CustomListView;

/**
 * Scrolling to the end of 外勤位置 loads the next page (a reload while the list is empty, since the
 * next page follows the last position shown).
 */
class PositionLoadMoreListener implements CustomListView.OnLoadListener {

	private final ActCheckMyPosition screen;

	PositionLoadMoreListener(ActCheckMyPosition screen) {
		this.screen = screen;
	}

	@Override
	public void onLoad() {
		screen.loadState = screen.items.isEmpty() ? 0 : 1;
		screen.executor.submit(new LoadPositionsTask(screen));
	}
}
