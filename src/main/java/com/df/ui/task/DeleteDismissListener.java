package com.df.ui.task;

import android.content.DialogInterface;

/**
 * 取消 of "确定删除该任务吗?": closes the question.
 */
class DeleteDismissListener implements DialogInterface.OnClickListener {

	DeleteDismissListener(ActTaskDetail activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
