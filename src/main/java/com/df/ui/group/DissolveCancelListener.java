package com.df.ui.group;

import android.content.DialogInterface;

/**
 * The 取消 of the detail screen's question: closes it.
 */
class DissolveCancelListener implements DialogInterface.OnClickListener {

	DissolveCancelListener(ActGroupDetail activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
