package com.df.ui.trends;

import android.view.View;

/** A chosen picture of the strip is unchosen. */
class SelectedImageClickListener implements View.OnClickListener {

	private final AlbumImageGridActivity activity;
	private final String path;

	SelectedImageClickListener(AlbumImageGridActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		activity.removeSelectedImage(path);
		activity.gridAdapter.notifyDataSetChanged();
	}
}
