package com.df.ui.check;

import android.content.DialogInterface;

/**
 * "取消" of the leave detail's "确定删除吗?" dialog: closes the dialog and changes nothing.
 */
class DeleteLeaveNegativeListener implements DialogInterface.OnClickListener {

	DeleteLeaveNegativeListener(ActChkLeaveDetail detail) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
