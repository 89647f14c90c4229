package com.df.ui.notepad;

import android.view.View;

/**
 * Hides the big letter shown while the letter bar is touched.
 */
class HideOverlayTask implements Runnable {

	private final ShareStaffAdrBookListActivity activity;

	HideOverlayTask(ShareStaffAdrBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.overlayText.setVisibility(View.INVISIBLE);
	}
}
