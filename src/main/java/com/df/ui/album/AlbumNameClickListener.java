package com.df.ui.album;

import android.view.View;

/**
 * The target row: choose the group (uploads for a group) or the album the pictures go to.
 */
class AlbumNameClickListener implements View.OnClickListener {

	private final AddPicActivity activity;

	AlbumNameClickListener(AddPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.fromType == 1) {
			AddPicActivity.showGroupChooser(activity);
		} else {
			AddPicActivity.showAlbumChooser(activity);
		}
	}
}
