package com.df.ui.album;

import android.content.Intent;
import android.view.View;

/**
 * 移动: choose the album to move the picture to.
 */
class PicMoveListener implements View.OnClickListener {

	private final ImagePagerActivity activity;

	PicMoveListener(ImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MovePictureActvity.class).putExtra("info", activity.photo));
	}
}
