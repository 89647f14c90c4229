package com.df.ui.contact;

import android.view.View;

/**
 * Hides the directory's big index letter again.
 */
class OverlayHider implements Runnable {

	private final StaffAllListFragment fragment;

	OverlayHider(StaffAllListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.overlayText.setVisibility(View.INVISIBLE);
	}
}
