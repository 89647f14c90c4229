package com.df.ui.task;

import com.df.bg.net.TaskApi;

/**
 * 接受任务: the receiver takes the task on (it goes 进行中).
 */
class AcceptTask extends TaskActionTask {

	AcceptTask(ActTaskDetail activity) {
		super(activity, "已接受任务");
	}

	@Override
	String send(String token) {
		return TaskApi.acceptTask(token, activity.taskId);
	}
}
