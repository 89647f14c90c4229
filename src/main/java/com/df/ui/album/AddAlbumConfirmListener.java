package com.df.ui.album;

import android.view.View;

import com.df.bg.request.PictureRequest;
import com.df.ui.document.ApiTask;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * 确定: creates the album, or saves the album being edited (name, intro, public or private,
 * managers; managers not picked anew stay as they were), then closes with result 12 (the album
 * list loads again).
 */
class AddAlbumConfirmListener implements View.OnClickListener {

	private final AddAlbumActivity activity;

	AddAlbumConfirmListener(AddAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareName = activity.albumNameEdit.getText().toString().trim();
		activity.albumIntro = activity.albumIntroEdit.getText().toString().trim();
		if (activity.shareName.length() == 0) {
			ToastUtil.show(activity, "相册名称不能为空");
			return;
		}
		final String managers = activity.staffs.isEmpty() && activity.albumId > 0 ? null : ApiTask.ids(activity.staffs);
		new ApiTask(activity, true) {
			@Override
			protected String request() {
				return PictureRequest.saveAlbum(UserSession.getToken(), activity.albumId, activity.shareName,
						activity.albumIntro, activity.permission, managers);
			}

			@Override
			protected void onSuccess(String result) {
				ToastUtil.show(activity, activity.albumId > 0 ? "相册已修改" : "相册已创建");
				activity.setResult(12);
				activity.finish();
			}
		}.execute();
	}
}
