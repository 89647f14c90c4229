package com.df.ui.trends;

import android.app.Dialog;
import android.view.View;

/** The menu's 已收藏: asks whether to take the message off my collection. */
class UncollectMenuListener implements View.OnClickListener {

	private final ActMsgDetail activity;
	private final Dialog dialog;

	UncollectMenuListener(ActMsgDetail activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.showUncollectDialog();
	}
}
