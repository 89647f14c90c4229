package com.df.ui.trends;

import android.view.View;

/** Switches between the face panel and the keyboard. */
class FaceButtonListener implements View.OnClickListener {

	private final MsgReply activity;

	FaceButtonListener(MsgReply activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFaceKeyboard();
	}
}
