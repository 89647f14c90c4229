package com.df.ui.bbs;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.df.bg.net.request.ForumRequestBuilder;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Adds the board of the form with its cropped icon; on success the form closes with result 12
 * (the board list reloads).
 */
class AddForumTask extends AsyncTask<Void, Void, String> {

	private final BBSForumAddActivity activity;

	AddForumTask(BBSForumAddActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog = LoadingDialog.create(activity, "处理中...");
		activity.loadingDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		File icon = activity.cropFile;
		if (icon == null || !icon.exists()) {
			// the crop gave only the picture (no storage to write it): send it from a cache file
			icon = new File(activity.getCacheDir(), "forum_icon.jpg");
			try {
				FileOutputStream out = new FileOutputStream(icon);
				activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				return String.valueOf(0);
			}
		}
		return ForumRequestBuilder.addForum(BaseActivity.UserSession.getToken(), activity.forumName, activity.orderNum,
				activity.forumIntro, activity.staffIds, icon);
	}

	@Override
	protected void onPostExecute(String result) {
		activity.loadingDialog.dismiss();
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.showMessage(activity, "添加成功");
			activity.setResult(12);
			activity.finish();
		} else {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
