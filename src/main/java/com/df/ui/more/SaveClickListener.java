package com.df.ui.more;

import android.os.AsyncTask;
import android.view.View;

import com.df.bg.net.AnnouncementRequest;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

/**
 * Saves the announcement form: a title and a content are needed; a new announcement is published,
 * an edited one changed. On success the form closes with result 12 so the list fetches it.
 */
class SaveClickListener implements View.OnClickListener {

	private final ActAnnouncementAdd activity;

	SaveClickListener(ActAnnouncementAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String title = activity.titleEdit.getText().toString();
		final String content = activity.contentEdit.getText().toString();
		if (title.trim().length() == 0) {
			ToastUtil.show(activity, "请输入公告标题！");
			return;
		}
		if (content.trim().length() == 0) {
			ToastUtil.show(activity, "请输入公告内容！");
			return;
		}
		final int id = activity.mode == 1 && activity.announcement != null ? activity.announcement.getId() : 0;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				activity.dialog = new LoadingDialog(activity);
				activity.dialog.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				return AnnouncementRequest.saveAnnouncement(UserSession.getToken(), id, title, content);
			}

			@Override
			protected void onPostExecute(String result) {
				activity.dialog.dismiss();
				if (ResponseChecker.isSuccess(result)) {
					ToastUtil.show(activity, "保存成功");
					activity.setResult(12);
					activity.finish();
				} else {
					ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
				}
			}
		}.execute();
	}
}
