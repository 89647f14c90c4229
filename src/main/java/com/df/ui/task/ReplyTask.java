package com.df.ui.task;

import com.df.bg.net.TaskApi;

/**
 * Posts the comment typed in the reply box; it is cleared once sent.
 */
class ReplyTask extends TaskActionTask {

	ReplyTask(ActTaskDetail activity) {
		super(activity, "评论成功");
	}

	@Override
	String send(String token) {
		return TaskApi.replyTask(token, activity.taskId, activity.replyContent);
	}

	@Override
	void succeeded() {
		activity.replyEdit.setText("");
	}
}
