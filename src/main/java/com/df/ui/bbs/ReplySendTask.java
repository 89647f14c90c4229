package com.df.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.calretor.office.R;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.LoadingDialog;

/**
 * Sends the reply form's text (off the main thread); the form closes with "s" = "1" (the replies
 * reload), or says that there is no network.
 */
class ReplySendTask extends AsyncTask<Void, Void, Void> {

	private final BBSTopicReplyAddActivity activity;

	ReplySendTask(BBSTopicReplyAddActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.networkErrorFlag = 0;
		activity.dialog = LoadingDialog.create(activity, "处理中...");
		activity.dialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.sendReply();
		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		activity.dialog.dismiss();
		if (activity.networkErrorFlag == 1) {
			ToastUtil.show(activity, R.string.net_error_tip);
			return;
		}
		ToastUtil.showMessage(activity, "回复成功");
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("s", "1"));
		activity.finish();
	}
}
