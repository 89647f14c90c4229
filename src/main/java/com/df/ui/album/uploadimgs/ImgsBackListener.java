package com.df.ui.album.uploadimgs;

import android.content.Intent;
import android.view.View;

/**
 * Back from a folder's images: the folder list again (with the upload target).
 */
class ImgsBackListener implements View.OnClickListener {

	private final ImgsActivity activity;

	ImgsBackListener(ImgsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ImgFileListActivity.class).putExtras(activity.getIntent()));
		activity.finish();
	}
}
