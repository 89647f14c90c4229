package com.df.ui.trends;

import android.view.View;

/** Takes the photo off the reply. */
class DeleteButtonListener implements View.OnClickListener {

	private final MsgReply activity;

	DeleteButtonListener(MsgReply activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photo = null;
		activity.imagePreview.setImageDrawable(null);
		activity.imagePreview.setVisibility(View.GONE);
		activity.fileButton.setVisibility(View.VISIBLE);
		activity.deleteButton.setEnabled(false);
	}
}
