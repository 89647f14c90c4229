package com.df.ui.qanda;

import android.content.DialogInterface;

/** Leaves the question as it is. */
class CloseCancelListener implements DialogInterface.OnClickListener {

	CloseCancelListener(ActQandaDetail activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
