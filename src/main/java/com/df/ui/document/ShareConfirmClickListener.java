package com.df.ui.document;

import android.view.View;

import com.df.bg.net.request.DocumentRequest;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * 确定: forwards the document to the picked colleague with the message, then closes.
 */
class ShareConfirmClickListener implements View.OnClickListener {

	private final ShareDocumentActvity activity;

	ShareConfirmClickListener(ShareDocumentActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.receiverId == 0) {
			ToastUtil.show(activity, "请选择接收人");
			return;
		}
		activity.message = activity.contentEdit.getText().toString().trim();
		new ApiTask(activity, true) {
			@Override
			protected String request() {
				return DocumentRequest.shareDocument(UserSession.getToken(), activity.docInfo.getId(), activity.receiverId,
						activity.message);
			}

			@Override
			protected void onSuccess(String result) {
				ToastUtil.show(activity, "已转给" + activity.receiverName);
				activity.finish();
			}
		}.execute();
	}
}
