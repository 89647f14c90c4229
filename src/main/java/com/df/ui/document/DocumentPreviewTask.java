package com.df.ui.document;

import android.os.AsyncTask;

import com.calretor.office.net.HttpHelper;
import com.df.ui.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows an .html document in the detail screen's web view: its text is fetched off the main
 * thread.
 */
class DocumentPreviewTask extends AsyncTask<Void, Void, String> {

	private final DocumentDetailActivity activity;

	DocumentPreviewTask(DocumentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(HttpHelper.server(activity.docInfo.getUrl())).openConnection();
			connection.setConnectTimeout(20000);
			if (connection.getResponseCode() != 200) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				text.write(buffer, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String html) {
		if (html == null) {
			ToastUtil.show(activity, "文档预览失败");
			return;
		}
		activity.webView.loadDataWithBaseURL(activity.docInfo.getUrl(), html, "text/html", "UTF-8", null);
	}
}
