package com.df.ui.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * End of an item's flight in MenuManageActivity: the snapshot goes, the item shows in the grid it
 * flew to and leaves the grid it was tapped in. Taps are ignored while it flies.
 */
class MoveAnimationListener implements Animation.AnimationListener {

	private final MenuManageActivity activity;
	private final LinearLayout moveLayout;
	private final View moveView;
	private final GridView clickGridView;

	MoveAnimationListener(MenuManageActivity activity, LinearLayout moveLayout, View moveView, GridView clickGridView,
			int position) {
		this.activity = activity;
		this.moveLayout = moveLayout;
		this.moveView = moveView;
		this.clickGridView = clickGridView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.busy = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Views may not leave the tree while it is being drawn: they go right after.
		moveLayout.post(new Runnable() {
			@Override
			public void run() {
				moveLayout.removeView(moveView);
				((ViewGroup) activity.getWindow().getDecorView()).removeView(moveLayout);
			}
		});
		if (clickGridView == activity.userGridView) {
			activity.otherAdapter.setVisible(true);
			activity.userAdapter.remove();
		} else {
			activity.userAdapter.setVisible(true);
			activity.otherAdapter.remove();
		}
		activity.busy = false;
	}
}
