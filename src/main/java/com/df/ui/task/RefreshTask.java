package com.df.ui.task;

import android.os.AsyncTask;

import com.df.bg.dao.TaskDao;
import com.df.bg.net.TaskApi;
import com.df.bg.util.parser.TaskParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.TaskInfo;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * Fetches the server's copy of ActTaskDetail's task, stores it and shows it; a task the server no
 * longer has is dropped from the local copy.
 */
class RefreshTask extends AsyncTask<String, Void, TaskInfo> {

	final ActTaskDetail activity;

	RefreshTask(ActTaskDetail activity) {
		this.activity = activity;
	}

	@Override
	protected TaskInfo doInBackground(String... params) {
		String result = TaskApi.getTask(UserSession.getToken(), activity.taskId);
		if (!ResponseChecker.isSuccess(result)) {
			return null;
		}
		LinkedList tasks = TaskParser.parseTasks(result);
		if (tasks.isEmpty()) {
			new TaskDao(activity).deleteTask(activity.taskId);
			return null;
		}
		TaskInfo task = (TaskInfo) tasks.getFirst();
		new TaskDao(activity).updateTask(task);
		return task;
	}

	@Override
	protected void onPostExecute(TaskInfo task) {
		if (task != null) {
			activity.taskInfo = task;
			activity.loadTask(1);
		}
	}
}
