package com.df.ui.trends;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/** Takes a photo for the reply (request 1: the camera's picture comes back in "data"). */
class PhotoButtonListener implements View.OnClickListener {

	private final MsgReply activity;

	PhotoButtonListener(MsgReply activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}
}
