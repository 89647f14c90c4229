package com.df.ui.task;

import android.content.DialogInterface;

import com.df.bg.dao.TaskDao;
import com.df.bg.net.TaskApi;
import com.df.bg.view.model.TaskInfo;

/**
 * 确认 of "确定删除该任务吗?": deletes the task, here and locally, and closes the screen.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final ActTaskDetail activity;
	private final TaskInfo task;

	DeleteConfirmListener(ActTaskDetail activity, TaskInfo task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new TaskActionTask(activity, "删除成功") {
			@Override
			String send(String token) {
				return TaskApi.deleteTask(token, task.getId());
			}

			@Override
			void succeeded() {
				new TaskDao(activity).deleteTask(task.getId());
				activity.finish();
			}
		}.execute();
	}
}
