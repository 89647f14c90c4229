package com.df.ui.group;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.net.group.GroupRequest;
import com.df.bg.util.parser.GroupParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.GroupInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * Fetches the group of the detail screen from the server, renews the user's stored copies of it and
 * shows it; a group the server no longer has closes the screen.
 */
class LoadDetailTask extends AsyncTask<Void, Void, String> {

	private final ActGroupDetail activity;

	LoadDetailTask(ActGroupDetail activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = GroupRequest.getGroup(UserSession.getToken(), activity.groupId);
		LinkedList groups = GroupParser.parseGroupList(result);
		if (ResponseChecker.isSuccess(result) && groups.size() > 0) {
			GroupInfo group = (GroupInfo) groups.getFirst();
			ContentValues values = new ContentValues();
			values.put("groupname", group.getName());
			values.put("summary", group.getIntro());
			values.put("creator", group.getCreator());
			values.put("membercount", group.getMemberCount());
			values.put("notice", group.getNotice());
			values.put("tags", group.getTags());
			values.put("type", group.getType());
			DatabaseManager.getDatabase(activity).update("GroupInfo", values, "groupid = ? and userid = ?",
					new String[] { String.valueOf(group.getId()), String.valueOf(UserSession.getUserId()) });
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (!ResponseChecker.isSuccess(result)) {
			ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
			return;
		}
		LinkedList groups = GroupParser.parseGroupList(result);
		if (groups.isEmpty()) {
			ToastUtil.show(activity, "该群组已不存在");
			activity.setResult(13);
			activity.finish();
			return;
		}
		activity.groupInfo = (GroupInfo) groups.getFirst();
		activity.loadGroup(1);
	}
}
