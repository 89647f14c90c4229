package com.df.ui.task;

import android.os.AsyncTask;

import com.df.bg.dao.TaskDao;
import com.df.bg.net.TaskApi;
import com.df.bg.util.parser.TaskParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.TaskInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

import java.util.LinkedList;

/**
 * One change of ActTaskDetail's task (accept, progress, finish, confirm, delay, cancel, delete,
 * comment), sent off the main thread: on success the message done shows, the screen answers 12
 * (its list reloads) and shows the task as the server now has it; else the server's message shows.
 */
abstract class TaskActionTask extends AsyncTask<String, Void, String> {

	final ActTaskDetail activity;
	private final String done;
	private TaskInfo task;

	TaskActionTask(ActTaskDetail activity, String done) {
		this.activity = activity;
		this.done = done;
	}

	/** The server call. */
	abstract String send(String token);

	/** After a success, on the main thread. */
	void succeeded() {
	}

	@Override
	protected void onPreExecute() {
		activity.dialog = LoadingDialog.create(activity, "提交中...");
		activity.dialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		String token = UserSession.getToken();
		String result = send(token);
		if (ResponseChecker.isSuccess(result)) {
			String reply = TaskApi.getTask(token, activity.taskId);
			LinkedList tasks = TaskParser.parseTasks(reply);
			if (tasks.isEmpty()) {
				if (ResponseChecker.isSuccess(reply)) {
					new TaskDao(activity).deleteTask(activity.taskId);
				}
			} else {
				task = (TaskInfo) tasks.getFirst();
				new TaskDao(activity).updateTask(task);
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		activity.dialog.dismiss();
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.show(activity.context, done);
			activity.setResult(12);
			if (task != null) {
				activity.taskInfo = task;
				activity.loadTask(1);
			}
			succeeded();
		} else {
			ToastUtil.show(activity.context, ResponseChecker.getErrorMessage(activity.context, result));
		}
	}
}
