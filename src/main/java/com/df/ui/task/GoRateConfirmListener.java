package com.df.ui.task;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.df.bg.net.TaskApi;
import com.df.bg.view.model.TaskInfo;

/**
 * 确定 of the progress dialog: reports the per cent done and its tag.
 */
class GoRateConfirmListener implements DialogInterface.OnClickListener {

	private final ActTaskDetail activity;
	private final EditText progressEdit;
	private final EditText tagEdit;
	private final TaskInfo task;

	GoRateConfirmListener(ActTaskDetail activity, EditText progressEdit, Context context, EditText tagEdit, TaskInfo task) {
		this.activity = activity;
		this.progressEdit = progressEdit;
		this.tagEdit = tagEdit;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String progress = progressEdit.getText().toString();
		final String tag = tagEdit.getText().toString();
		new TaskActionTask(activity, "进度已更新") {
			@Override
			String send(String token) {
				return TaskApi.reportProgress(token, task.getId(), progress, tag);
			}
		}.execute();
	}
}
