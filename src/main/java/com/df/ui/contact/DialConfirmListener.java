package com.df.ui.contact;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Dials a business unit's phone once the user agrees.
 */
class DialConfirmListener implements View.OnClickListener {

	private final CorpDetailActivity activity;
	private final AlertDialog dialog;
	private final String phone;

	DialConfirmListener(CorpDetailActivity activity, AlertDialog dialog, String phone) {
		this.activity = activity;
		this.dialog = dialog;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
