package com.df.ui.check;

/**
 * Loads the position picker's list for its keyword (on the picker's thread pool), then lets its
 * handler show it.
 */
class LoadPositionsRunnable implements Runnable {

	private final ActPositionSelect select;

	LoadPositionsRunnable(ActPositionSelect select) {
		this.select = select;
	}

	@Override
	public void run() {
		ActPositionSelect.loadPositions(select, select.keyword);
		select.handler.sendEmptyMessage(0);
	}
}
