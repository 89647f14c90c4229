package com.df.ui.task;

import android.os.AsyncTask;
import android.view.View;

import com.df.bg.net.TaskApi;
import com.df.bg.util.parser.TaskParser;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * Loads ActTaskDetail's comments and operation log and shows each in its list (hidden when
 * empty).
 */
class LoadDetailTask extends AsyncTask<Void, Void, LinkedList[]> {

	private final ActTaskDetail activity;

	LoadDetailTask(ActTaskDetail activity) {
		this.activity = activity;
	}

	@Override
	protected LinkedList[] doInBackground(Void... params) {
		String token = UserSession.getToken();
		return new LinkedList[] { TaskParser.parseRecords(TaskApi.getReplies(token, activity.taskId)),
				TaskParser.parseRecords(TaskApi.getLogs(token, activity.taskId)) };
	}

	@Override
	protected void onPostExecute(LinkedList[] records) {
		activity.replyItems = records[0];
		activity.operationItems = records[1];
		activity.replyLayout.setVisibility(records[0].isEmpty() ? View.GONE : View.VISIBLE);
		activity.replyList.setAdapter(new TaskReplyAdapter(activity, records[0]));
		activity.operationLogLayout.setVisibility(records[1].isEmpty() ? View.GONE : View.VISIBLE);
		activity.operationList.setAdapter(new TaskOperationAdapter(activity, records[1]));
	}
}
