package com.df.ui.document;

import android.view.View;

import com.df.bg.net.request.DocumentRequest;
import com.df.bg.view.model.DocInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * 确定: releases the document ("info") into the chosen folder with its rights (public or private,
 * managers, readers, groups), then closes (result 12: the lists load again).
 */
class ReleaseConfirmClickListener implements View.OnClickListener {

	private final ReleaseDocumentActvity activity;

	ReleaseConfirmClickListener(ReleaseDocumentActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final DocInfo doc = (DocInfo) activity.getIntent().getSerializableExtra("info");
		if (activity.folderId == 0 || doc == null) {
			ToastUtil.show(activity, "请选择文件夹");
			return;
		}
		final String managers = ApiTask.ids(activity.managers);
		final String readers = ApiTask.ids(activity.readers);
		final String groups = ApiTask.ids(activity.groups);
		new ApiTask(activity, true) {
			@Override
			protected String request() {
				return DocumentRequest.releaseDocument(UserSession.getToken(), doc.getId(), activity.folderId,
						activity.permissionMode, managers, readers, groups);
			}

			@Override
			protected void onSuccess(String result) {
				ToastUtil.show(activity, "发布成功");
				activity.setResult(12);
				activity.finish();
			}
		}.execute();
	}
}
