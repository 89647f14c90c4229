package com.df.ui.group;

import android.os.AsyncTask;

import com.df.bg.net.group.GroupRequest;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * Leaves (dissolve false) or dissolves a group; on success the detail screen closes with result 13
 * so the group list loads again.
 */
class GroupExitTask extends AsyncTask<Void, Void, String> {

	private final ActGroupDetail activity;
	private final int groupId;
	private final boolean dissolve;

	GroupExitTask(ActGroupDetail activity, int groupId, boolean dissolve) {
		this.activity = activity;
		this.groupId = groupId;
		this.dissolve = dissolve;
	}

	@Override
	protected String doInBackground(Void... params) {
		return dissolve ? GroupRequest.dissolveGroup(UserSession.getToken(), groupId)
				: GroupRequest.quitGroup(UserSession.getToken(), groupId);
	}

	@Override
	protected void onPostExecute(String result) {
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.show(activity, dissolve ? "群组已解散" : "已退出该群组");
			activity.setResult(13);
			activity.finish();
		} else {
			ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
