package com.df.ui.album;

import android.view.View;

import com.df.bg.request.AlbumRequest;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.document.ApiTask;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import java.io.File;

/**
 * 确定: uploads the picked images one by one into the chosen album (or group) with the intro;
 * stops at the first failure and shows why, else reports the upload and closes.
 */
class AddPicConfirmListener implements View.OnClickListener {

	private final AddPicActivity activity;

	AddPicConfirmListener(AddPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final boolean toGroup = activity.fromType == 1;
		if (toGroup ? activity.groupId == 0 : activity.albumId == 0) {
			ToastUtil.show(activity, toGroup ? "请选择群组" : "请选择相册");
			return;
		}
		if (activity.files.isEmpty()) {
			ToastUtil.show(activity, "请选择要上传的图片");
			return;
		}
		activity.picIntro = activity.picIntroEdit.getText().toString().trim();
		new ApiTask(activity, true) {
			@Override
			protected String request() {
				String result = "";
				for (Object path : activity.files) {
					result = AlbumRequest.uploadPicture(UserSession.getToken(), toGroup ? 0 : activity.albumId,
							toGroup ? activity.groupId : 0, activity.picIntro, new File(String.valueOf(path)));
					if (!ResponseChecker.isSuccess(result)) {
						break;
					}
				}
				return result;
			}

			@Override
			protected void onSuccess(String result) {
				ToastUtil.show(activity, "上传成功");
				activity.finish();
			}
		}.execute();
	}
}
