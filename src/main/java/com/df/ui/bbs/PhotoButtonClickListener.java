package com.df.ui.bbs;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/** Takes a photo for the reply (request 1: the camera's picture comes back in "data"). */
class PhotoButtonClickListener implements View.OnClickListener {

	private final BBSTopicReplyAddActivity activity;

	PhotoButtonClickListener(BBSTopicReplyAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}
}
