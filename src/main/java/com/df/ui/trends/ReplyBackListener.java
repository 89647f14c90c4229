package com.df.ui.trends;

import android.view.View;

/** Closes the reply form (and its face panel). */
class ReplyBackListener implements View.OnClickListener {

	private final MsgReply activity;

	ReplyBackListener(MsgReply activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideFaces();
		activity.finish();
	}
}
