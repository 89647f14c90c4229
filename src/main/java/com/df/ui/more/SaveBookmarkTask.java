package com.df.ui.more;

import android.os.AsyncTask;

import com.df.bg.net.BookmarkApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

/**
 * Saves the bookmark form as a new bookmark (name, address, remark, class, share type and the
 * staff shared with); on success the form closes with result 12 so the list loads again.
 */
class SaveBookmarkTask extends AsyncTask<Void, Void, String> {

	final ActbookmarkAdd activity;

	SaveBookmarkTask(ActbookmarkAdd activity) {
		this.activity = activity;
	}

	/** The bookmark changed: 0 for a new one. */
	int bookmarkId() {
		return 0;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog = new LoadingDialog(activity);
		activity.loadingDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		ActbookmarkAdd a = activity;
		return BookmarkApi.saveBookmark(UserSession.getUserKey(), bookmarkId(), a.bookmarkName, a.bookmarkUrl,
				a.remarkEdit.getText().toString(), a.classId, a.shareType, a.staffIds == null ? "" : a.staffIds);
	}

	@Override
	protected void onPostExecute(String result) {
		activity.loadingDialog.dismiss();
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.show(activity, "保存成功");
			activity.setResult(12);
			activity.finish();
		} else {
			ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
