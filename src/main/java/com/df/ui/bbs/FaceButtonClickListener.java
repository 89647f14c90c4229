package com.df.ui.bbs;

import android.view.View;

/** Switches between the face panel and the keyboard. */
class FaceButtonClickListener implements View.OnClickListener {

	private final BBSTopicReplyAddActivity activity;

	FaceButtonClickListener(BBSTopicReplyAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFacePanel();
	}
}
