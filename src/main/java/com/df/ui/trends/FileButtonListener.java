package com.df.ui.trends;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/** Picks a picture of the gallery for the reply (request 0). */
class FileButtonListener implements View.OnClickListener {

	private final MsgReply activity;

	FileButtonListener(MsgReply activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
	}
}
