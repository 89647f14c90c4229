package com.df.ui.check;

import android.content.DialogInterface;

/**
 * "取消" of the overtime detail's "确定取消吗?" dialog: closes the dialog and changes nothing.
 */
class CancelDismissListener implements DialogInterface.OnClickListener {

	CancelDismissListener(ActChkOvertimeDetail detail) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
