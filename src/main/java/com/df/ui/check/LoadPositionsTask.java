package com.df.ui.check;

/**
 * Loads 外勤位置 as the screen's loadState says (0 and 2 reload, 1 the next page), on the screen's
 * thread pool, then lets its handler show the list.
 */
class LoadPositionsTask implements Runnable {

	private final ActCheckMyPosition screen;

	LoadPositionsTask(ActCheckMyPosition screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		try {
			screen.loadPositions();
		} finally {
			screen.handler.sendEmptyMessage(0);
		}
	}
}
