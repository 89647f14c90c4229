package com.df.ui.group;

import android.view.View;

/**
 * Hides the member list's big index letter again.
 */
class HideOverlayTask implements Runnable {

	private final ActGroupMemberList activity;

	HideOverlayTask(ActGroupMemberList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.overlayText.setVisibility(View.INVISIBLE);
	}
}
