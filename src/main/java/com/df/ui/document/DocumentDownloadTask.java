package com.df.ui.document;

import android.os.AsyncTask;
import android.os.Environment;

import com.calretor.office.net.HttpHelper;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the document's file to its local copy (DocumentDetailActivity.localFile under
 * <storage>/deskapp/docs); then the button offers to open it.
 */
class DocumentDownloadTask extends AsyncTask<Void, Void, Boolean> {

	private final DocumentDetailActivity activity;

	DocumentDownloadTask(DocumentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.downloadDialog = new LoadingDialog(activity, "下载中...");
		activity.downloadDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || activity.docInfo == null) {
			return false;
		}
		File file = activity.localFile;
		HttpURLConnection connection = null;
		try {
			file.getParentFile().mkdirs();
			connection = (HttpURLConnection) new URL(HttpHelper.server(activity.docInfo.getUrl())).openConnection();
			connection.setConnectTimeout(20000);
			if (connection.getResponseCode() != 200) {
				return false;
			}
			InputStream in = connection.getInputStream();
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			file.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (activity.downloadDialog.isShowing()) {
			activity.downloadDialog.dismiss();
		}
		if (done) {
			activity.downloadButton.setText("打开");
			ToastUtil.show(activity, "文件下载完成,保存在 " + activity.docDirPath + " 下");
		} else if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			ToastUtil.show(activity, "sd卡不存在或者写保护!");
		} else {
			ToastUtil.show(activity, "文件下载失败!");
		}
	}
}
