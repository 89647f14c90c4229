package com.df.ui.album;

import android.view.View;

import com.df.bg.request.AlbumRequest;
import com.df.bg.view.model.AlbumInfo;
import com.df.ui.document.ApiTask;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * 确定: moves the picture into the chosen album, then closes (result 12).
 */
class SelectClickListener implements View.OnClickListener {

	private final MovePictureActvity activity;

	SelectClickListener(MovePictureActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.folderNameView.getText().length() == 0 || activity.index >= activity.pictureList.size()) {
			ToastUtil.show(activity, "请选择相册");
			return;
		}
		final int albumId = ((AlbumInfo) activity.pictureList.get(activity.index)).getAlbumId();
		new ApiTask(activity, true) {
			@Override
			protected String request() {
				return AlbumRequest.movePicture(UserSession.getToken(), activity.albumId, albumId);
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
