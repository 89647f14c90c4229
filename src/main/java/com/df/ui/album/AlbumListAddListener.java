package com.df.ui.album;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's right button: create an album (the list loads again on result 12).
 */
class AlbumListAddListener implements View.OnClickListener {

	private final AlbumListActivity activity;

	AlbumListAddListener(AlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, AddAlbumActivity.class), 100);
	}
}
