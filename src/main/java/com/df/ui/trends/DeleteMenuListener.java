package com.df.ui.trends;

import android.app.Dialog;
import android.view.View;

/** The menu's delete: asks for a confirmation. */
class DeleteMenuListener implements View.OnClickListener {

	private final ActMsgDetail activity;
	private final Dialog dialog;

	DeleteMenuListener(ActMsgDetail activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.confirmDelete();
	}
}
