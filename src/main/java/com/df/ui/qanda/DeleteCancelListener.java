package com.df.ui.qanda;

import android.content.DialogInterface;

/** Leaves the question as it is. */
class DeleteCancelListener implements DialogInterface.OnClickListener {

	DeleteCancelListener(ActQandaDetail activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
