package com.df.ui.more;

import android.app.AlertDialog;
import android.view.View;

/**
 * Second choice of an ActMoreView two-choice dialog: closes it and opens the screen of its code.
 */
class ChoiceDialogDeleteListener implements View.OnClickListener {

	private final ActMoreView activity;
	private final AlertDialog dialog;
	private final int code;

	ChoiceDialogDeleteListener(ActMoreView activity, AlertDialog dialog, int code) {
		this.activity = activity;
		this.dialog = dialog;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.doClick(code);
	}
}
