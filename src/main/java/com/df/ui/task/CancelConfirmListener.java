package com.df.ui.task;

import android.content.DialogInterface;

import com.df.bg.net.TaskApi;
import com.df.bg.view.model.TaskInfo;

/**
 * 确认 of "确定取消该任务吗?": cancels the task (it goes 被取消).
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {

	private final ActTaskDetail activity;
	private final TaskInfo task;

	CancelConfirmListener(ActTaskDetail activity, TaskInfo task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new TaskActionTask(activity, "任务已取消") {
			@Override
			String send(String token) {
				return TaskApi.cancelTask(token, task.getId());
			}
		}.execute();
	}
}
