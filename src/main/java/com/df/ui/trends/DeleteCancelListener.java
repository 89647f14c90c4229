package com.df.ui.trends;

import android.content.DialogInterface;

/** Leaves the message as it is. */
class DeleteCancelListener implements DialogInterface.OnClickListener {

	DeleteCancelListener(ActMsgDetail activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
