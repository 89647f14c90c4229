package com.df.ui.document;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.df.bg.net.request.DocumentRequest;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * 确定 of the delete question: deletes the folder (with its documents) or the document, then
 * hands the list its row index (result 11) and closes.
 */
class DocumentDeleteConfirmListener implements View.OnClickListener {

	private final DocumentDetailActivity activity;
	private final Dialog dialog;

	DocumentDeleteConfirmListener(DocumentDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		final int docId = activity.docInfo.getId();
		new ApiTask(activity, true) {
			@Override
			protected String request() {
				return DocumentRequest.deleteDocument(UserSession.getToken(), docId);
			}

			@Override
			protected void onSuccess(String result) {
				ToastUtil.show(activity, "删除成功");
				activity.setResult(11, new Intent().putExtra("rowindex", activity.rowIndex));
				activity.finish();
			}
		}.execute();
	}
}
