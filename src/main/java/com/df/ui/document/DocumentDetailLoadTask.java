package com.df.ui.document;

import android.os.AsyncTask;

import com.df.bg.net.request.DocumentRequest;
import com.df.bg.util.json.DocJsonParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.DocInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * Loads the newest copy of the document (execute(docId, ...)) and shows it (updateView(1)); a
 * document that is gone closes the screen.
 */
class DocumentDetailLoadTask extends AsyncTask<Integer, Void, String> {

	private final DocumentDetailActivity activity;

	DocumentDetailLoadTask(DocumentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Integer... params) {
		int docId = params[0] != 0 || activity.docInfo == null ? params[0] : activity.docInfo.getId();
		return DocumentRequest.getDocument(UserSession.getToken(), docId);
	}

	@Override
	protected void onPostExecute(String result) {
		if (!ResponseChecker.isSuccess(result)) {
			ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
			return;
		}
		LinkedList docs = DocJsonParser.parseDocs(result);
		if (docs.isEmpty()) {
			ToastUtil.show(activity, "该文档已被删除");
			activity.finish();
			return;
		}
		activity.docInfo = (DocInfo) docs.get(0);
		activity.updateView(1);
	}
}
