package com.df.ui.group;

import android.content.DialogInterface;

/**
 * The 取消 of the detail screen's question: closes it.
 */
class QuitCancelListener implements DialogInterface.OnClickListener {

	QuitCancelListener(ActGroupDetail activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
