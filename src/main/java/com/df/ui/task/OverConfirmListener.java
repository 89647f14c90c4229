package com.df.ui.task;

import android.content.DialogInterface;
import android.widget.EditText;

import com.df.bg.net.TaskApi;
import com.df.bg.view.model.TaskInfo;

/**
 * 确定 of the finish dialog: flag 1 the receiver marks the task finished, flag 2 the poster
 * confirms it, each with the remark typed.
 */
class OverConfirmListener implements DialogInterface.OnClickListener {

	private final ActTaskDetail activity;
	private final EditText remarkEdit;
	private final int flag;
	private final TaskInfo task;

	OverConfirmListener(ActTaskDetail activity, EditText remarkEdit, int flag, TaskInfo task) {
		this.activity = activity;
		this.remarkEdit = remarkEdit;
		this.flag = flag;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String remark = remarkEdit.getText().toString();
		new TaskActionTask(activity, flag == 1 ? "任务已完成" : "已确认完成") {
			@Override
			String send(String token) {
				return flag == 1 ? TaskApi.finishTask(token, task.getId(), remark) : TaskApi.confirmTask(token, task.getId(), remark);
			}
		}.execute();
	}
}
