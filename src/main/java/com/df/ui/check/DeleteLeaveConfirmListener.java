package com.df.ui.check;

import android.content.DialogInterface;

/**
 * "确认" of the leave detail's "确定删除吗?" dialog: deletes the leave (LeaveOperationTask "delete").
 */
class DeleteLeaveConfirmListener implements DialogInterface.OnClickListener {

	private final ActChkLeaveDetail detail;

	DeleteLeaveConfirmListener(ActChkLeaveDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new LeaveOperationTask(detail, "delete").execute();
	}
}
