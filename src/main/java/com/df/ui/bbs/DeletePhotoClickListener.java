package com.df.ui.bbs;

import android.view.View;

/** Takes the picture off the reply. */
class DeletePhotoClickListener implements View.OnClickListener {

	private final BBSTopicReplyAddActivity activity;

	DeletePhotoClickListener(BBSTopicReplyAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPreview.setImageDrawable(null);
		activity.photoPreview.setVisibility(View.GONE);
		activity.fileButton.setVisibility(View.VISIBLE);
		activity.deleteButton.setEnabled(false);
		activity.clearPhotoFile();
	}
}
