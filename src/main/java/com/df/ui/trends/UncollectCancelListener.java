package com.df.ui.trends;

import android.content.DialogInterface;

/** Leaves the message as it is. */
class UncollectCancelListener implements DialogInterface.OnClickListener {

	UncollectCancelListener(ActMsgDetail activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
