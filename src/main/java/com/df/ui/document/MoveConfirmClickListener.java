package com.df.ui.document;

import android.view.View;

import com.df.bg.net.request.DocumentRequest;
import com.df.bg.view.model.DocInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * 确定: moves the document ("info") into the chosen folder, then closes (result 12: the lists load
 * again).
 */
class MoveConfirmClickListener implements View.OnClickListener {

	private final MoveDocumentActvity activity;

	MoveConfirmClickListener(MoveDocumentActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final DocInfo doc = (DocInfo) activity.getIntent().getSerializableExtra("info");
		if (activity.targetId == 0 || doc == null) {
			ToastUtil.show(activity, "请选择文件夹");
			return;
		}
		new ApiTask(activity, true) {
			@Override
			protected String request() {
				return DocumentRequest.moveDocument(UserSession.getToken(), doc.getId(), activity.targetId);
			}

			@Override
			protected void onSuccess(String result) {
				ToastUtil.show(activity, "移动成功");
				activity.setResult(12);
				activity.finish();
			}
		}.execute();
	}
}
