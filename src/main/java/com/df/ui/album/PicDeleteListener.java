package com.df.ui.album;

import android.view.View;

/**
 * 删除: asks "确定要删除该照片?" first.
 */
class PicDeleteListener implements View.OnClickListener {

	private final ImagePagerActivity activity;

	PicDeleteListener(ImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ImagePagerActivity.showDeleteDialog(activity, activity.photo);
	}
}
