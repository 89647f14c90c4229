package com.df.ui.album.uploadimgs;

import android.content.Intent;
import android.view.View;

import com.df.ui.album.AddPicActivity;

/**
 * Back from the image folders: the upload screen again (with its target).
 */
class FileListBackListener implements View.OnClickListener {

	private final ImgFileListActivity activity;

	FileListBackListener(ImgFileListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AddPicActivity.class).putExtras(activity.getIntent()));
		activity.finish();
	}
}
