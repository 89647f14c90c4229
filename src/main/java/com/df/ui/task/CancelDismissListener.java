package com.df.ui.task;

import android.content.DialogInterface;

/**
 * 取消 of "确定取消该任务吗?": closes the question.
 */
class CancelDismissListener implements DialogInterface.OnClickListener {

	CancelDismissListener(ActTaskDetail activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
