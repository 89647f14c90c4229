package com.df.ui.task;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.df.bg.net.TaskApi;
import com.df.bg.view.model.TaskInfo;

/**
 * 确定 of the delay dialog: the task's deadline becomes the one typed.
 */
class DelayConfirmListener implements DialogInterface.OnClickListener {

	private final ActTaskDetail activity;
	private final TextView dateView;
	private final TaskInfo task;

	DelayConfirmListener(ActTaskDetail activity, TextView dateView, Context context, TaskInfo task) {
		this.activity = activity;
		this.dateView = dateView;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String endDate = dateView.getText().toString();
		new TaskActionTask(activity, "已延期") {
			@Override
			String send(String token) {
				return TaskApi.delayTask(token, task.getId(), endDate);
			}
		}.execute();
	}
}
