package com.df.ui.check;

import android.content.DialogInterface;

/**
 * "确认" of the overtime detail's "确定删除吗?" dialog: deletes the overtime (OvertimeOperationTask "delete").
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final ActChkOvertimeDetail detail;

	DeleteConfirmListener(ActChkOvertimeDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new OvertimeOperationTask(detail, "delete").execute();
	}
}
