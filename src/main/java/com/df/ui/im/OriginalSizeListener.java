package com.df.ui.im;

import android.view.View;

/**
 * "发送原图": sends the picture as it is.
 */
class OriginalSizeListener implements View.OnClickListener {

	private final SendPicActivity activity;

	OriginalSizeListener(SendPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SendListener.send(activity, true);
	}
}
