package com.df.ui.trends;

import android.app.Dialog;
import android.view.View;

/** The menu's 收藏: asks for a tag. */
class CollectMenuListener implements View.OnClickListener {

	private final ActMsgDetail activity;
	private final Dialog dialog;

	CollectMenuListener(ActMsgDetail activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.showCollectDialog();
	}
}
