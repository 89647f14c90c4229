package com.df.ui.check;

import android.content.DialogInterface;

/**
 * "取消" of the overtime detail's "确定删除吗?" dialog: closes the dialog and changes nothing.
 */
class DeleteDismissListener implements DialogInterface.OnClickListener {

	DeleteDismissListener(ActChkOvertimeDetail detail) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
