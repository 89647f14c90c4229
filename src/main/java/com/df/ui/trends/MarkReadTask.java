package com.df.ui.trends;

import android.os.AsyncTask;
import android.view.View;

import com.df.bg.service.TrendRequest;
import com.df.bg.util.parser.ReplyListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.widget.BaseActivity;

import java.util.LinkedList;

/** Marks the message read, then loads its replies and shows them under it. */
class MarkReadTask extends AsyncTask<Void, Void, LinkedList> {

	private final ActMsgDetail activity;
	private final int id;

	MarkReadTask(ActMsgDetail activity) {
		this.activity = activity;
		this.id = activity.msg.getId();
	}

	@Override
	protected LinkedList doInBackground(Void... params) {
		String token = BaseActivity.UserSession.getToken();
		TrendRequest.markRead(token, id);
		String replies = TrendRequest.getReplies(token, id);
		return ResponseChecker.isSuccess(replies) ? ReplyListParser.parse(replies) : new LinkedList();
	}

	@Override
	protected void onPostExecute(LinkedList replies) {
		activity.replyListView.bindAdapter(new ReplyAdapter(activity, replies));
		activity.replyLayout.setVisibility(replies.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
