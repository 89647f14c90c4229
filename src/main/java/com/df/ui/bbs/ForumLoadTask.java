package com.df.ui.bbs;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.df.bg.db.dao.ForumDao;
import com.df.bg.net.request.ForumRequestBuilder;
import com.df.bg.util.parser.ForumJsonParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.ForumInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;

import java.util.LinkedList;

/**
 * With no board stored yet, the post form's board picker first loads the boards from the server
 * (stored for the user), then offers them.
 */
class ForumLoadTask extends AsyncTask<Void, Void, LinkedList> {

	private final BBSTopicAddActvity activity;

	ForumLoadTask(BBSTopicAddActvity activity) {
		this.activity = activity;
	}

	@Override
	protected LinkedList doInBackground(Void... params) {
		String result = ForumRequestBuilder.getForumList(BaseActivity.UserSession.getToken(), 0, 0, 100);
		if (ResponseChecker.isSuccess(result)) {
			new ForumDao(activity).saveList(ForumJsonParser.parseForumList(result), activity.userId);
		}
		return ForumDao.query(activity, "userid = " + activity.userId, "forumid", "desc", 100, 0);
	}

	@Override
	protected void onPostExecute(LinkedList forums) {
		if (forums.isEmpty()) {
			ToastUtil.showMessage(activity, "暂无板块");
			return;
		}
		String[] names = new String[forums.size()];
		for (int i = 0; i < forums.size(); i++) {
			names[i] = ((ForumInfo) forums.get(i)).getForumName();
		}
		new AlertDialog.Builder(activity).setTitle("请选择发帖所在的板块:")
				.setItems(names, new ForumPickListener(activity, names, forums)).show();
	}
}
