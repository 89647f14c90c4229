package com.df.ui.contact;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dial question of a business unit's phone.
 */
class DialCancelListener implements View.OnClickListener {

	private final AlertDialog dialog;

	DialCancelListener(CorpDetailActivity activity, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
