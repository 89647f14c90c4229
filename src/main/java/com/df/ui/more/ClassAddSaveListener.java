package com.df.ui.more;

import android.os.AsyncTask;
import android.view.View;

import com.df.bg.net.service.BookmarkService;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

/**
 * Saves the class form: a name is needed, the number (second field) must be a whole number (empty
 * is 0). A new class is added, an edited one changed; on success the form closes with result 12 so
 * the class list loads again.
 */
class ClassAddSaveListener implements View.OnClickListener {

	private final ActBookmarkClassAdd activity;

	ClassAddSaveListener(ActBookmarkClassAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.note = activity.classNameInput.getText().toString().trim();
		String number = activity.classDescInput.getText().toString().trim();
		if (activity.note.length() == 0) {
			ToastUtil.show(activity, "请输入分类名称！");
			return;
		}
		try {
			activity.extraCount = number.length() == 0 ? 0 : Integer.parseInt(number);
		} catch (NumberFormatException e) {
			ToastUtil.show(activity, "序号必须是数字！");
			return;
		}
		final int id = activity.mode == 1 && activity.classInfo != null ? activity.classInfo.getId() : 0;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				activity.dialog = new LoadingDialog(activity);
				activity.dialog.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				return BookmarkService.saveBookmarkClass(UserSession.getUserKey(), id, activity.note, activity.extraCount);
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
