package com.df.ui.bbs;

import android.view.View;

/** Picks the board's icon from the gallery (then it is cropped). */
class UploadIconClickListener implements View.OnClickListener {

	private final BBSForumAddActivity activity;

	UploadIconClickListener(BBSForumAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BBSForumAddActivity.startImagePick(activity);
	}
}
