package com.df.ui.document;

import android.view.View;

import com.df.bg.net.request.DocumentRequest;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import java.io.File;

/**
 * 确定: uploads the picked files one by one into the screen's folder; stops at the first failure
 * and shows why, else reports the upload and closes (result 12: lists load again).
 */
class UploadConfirmClickListener implements View.OnClickListener {

	private final UploadDocActivity activity;

	UploadConfirmClickListener(UploadDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedFiles.isEmpty()) {
			ToastUtil.show(activity, "请选择要上传的文档");
			return;
		}
		new ApiTask(activity, true) {
			@Override
			protected String request() {
				String result = "";
				for (Object path : activity.selectedFiles) {
					result = DocumentRequest.uploadDocument(UserSession.getToken(), activity.docType == 1 ? 0 : activity.folderId,
							activity.docType == 1 ? activity.folderId : 0, new File(String.valueOf(path)));
					if (!ResponseChecker.isSuccess(result)) {
						break;
					}
					activity.uploadFiles.add(path);
				}
				return result;
			}

			@Override
			protected void onSuccess(String result) {
				ToastUtil.show(activity, "上传成功");
				activity.setResult(12);
				activity.finish();
			}
		}.execute();
	}
}
