package com.df.ui.group;

import android.os.AsyncTask;

import com.df.bg.net.group.GroupRequest;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

/**
 * Creates the group of the form (ActGroupAdd.groupInfo); on success the form closes with result 12
 * so the caller loads again.
 */
class SaveGroupTask extends AsyncTask<Void, Void, String> {

	final ActGroupAdd activity;

	SaveGroupTask(ActGroupAdd activity) {
		this.activity = activity;
	}

	/** What the toast says when the server took the group. */
	String done() {
		return "创建成功";
	}

	@Override
	protected void onPreExecute() {
		activity.dialog = new LoadingDialog(activity);
		activity.dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return GroupRequest.saveGroup(UserSession.getToken(), activity.groupInfo);
	}

	@Override
	protected void onPostExecute(String result) {
		activity.dialog.dismiss();
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.show(activity, done());
			activity.setResult(12);
			activity.finish();
		} else {
			ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
