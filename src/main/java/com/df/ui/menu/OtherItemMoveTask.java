package com.df.ui.menu;

import android.view.View;
import android.widget.ImageView;

/**
 * Flies a tapped item's snapshot from the other modules to the end of the user's menu (to the place of
 * the target grid's new, still hidden, last item) and hides the item's old place meanwhile.
 */
class OtherItemMoveTask implements Runnable {

	private final MenuManageActivity activity;
	private final ImageView moveView;
	private final int[] startLocation;
	private final int position;

	OtherItemMoveTask(MenuManageActivity activity, ImageView moveView, int[] startLocation, MenuItem item, int position) {
		this.activity = activity;
		this.moveView = moveView;
		this.startLocation = startLocation;
		this.position = position;
	}

	@Override
	public void run() {
		int[] endLocation = new int[2];
		View last = activity.userGridView.getChildAt(activity.userGridView.getLastVisiblePosition()
				- activity.userGridView.getFirstVisiblePosition());
		if (last != null) {
			last.getLocationInWindow(endLocation);
		}
		MenuManageActivity.moveAnimation(activity, moveView, startLocation, endLocation, activity.otherGridView, position);
		activity.otherAdapter.setRemove(position);
	}
}
