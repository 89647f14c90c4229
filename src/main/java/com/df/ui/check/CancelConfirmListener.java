package com.df.ui.check;

import android.content.DialogInterface;

/**
 * "确认" of the overtime detail's "确定取消吗?" dialog: cancels the overtime (OvertimeOperationTask "cancel").
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {

	private final ActChkOvertimeDetail detail;

	CancelConfirmListener(ActChkOvertimeDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new OvertimeOperationTask(detail, "cancel").execute();
	}
}
