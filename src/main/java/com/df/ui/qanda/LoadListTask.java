package com.df.ui.qanda;

import java.util.LinkedList;

/**
 * Loads the questions (off the main thread), then lets the screen's handler show them. A first
 * load, reload or search (modes 0 and 2) reads the list from its start; when nothing new comes the
 * stored questions that fit the search are shown.
 */
class LoadListTask implements Runnable {

	private final ActQandaList activity;

	LoadListTask(ActQandaList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadMode == 1) {
			ActQandaList.loadItems(activity);
		} else {
			activity.items = new LinkedList();
			ActQandaList.loadItems(activity);
			if (activity.newItems.isEmpty()) {
				activity.items = activity.queryLocalList();
			}
		}
		activity.listHandler.sendEmptyMessage(0);
	}
}
