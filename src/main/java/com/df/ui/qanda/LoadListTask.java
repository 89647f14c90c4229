package com.df.ui.qanda;

import java.util.LinkedList;

/**
 * Loads the questions (off the main thread), then lets the screen's handler show them. A first
 * load or reload (modes 0 and 2) reads the list from its start; when nothing new comes the shown
 * list stays.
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
			LinkedList shown = activity.items;
			activity.items = new LinkedList();
			ActQandaList.loadItems(activity);
			if (activity.newItems.isEmpty()) {
				activity.items = shown;
			}
		}
		activity.listHandler.sendEmptyMessage(0);
	}
}
