package com.df.ui.check;

import android.content.DialogInterface;

/**
 * "确认" of the leave detail's "确定取消吗?" dialog: cancels the leave (LeaveOperationTask "cancel").
 */
class CancelLeaveConfirmListener implements DialogInterface.OnClickListener {

	private final ActChkLeaveDetail detail;

	CancelLeaveConfirmListener(ActChkLeaveDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new LeaveOperationTask(detail, "cancel").execute();
	}
}
