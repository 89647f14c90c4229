package com.df.ui.album;

import android.view.View;

import com.df.bg.request.PictureRequest;
import com.df.ui.document.ApiTask;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * 设为封面: makes the picture its album's cover.
 */
class PicCoverListener implements View.OnClickListener {

	private final ImagePagerActivity activity;

	PicCoverListener(ImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new ApiTask(activity, true) {
			@Override
			protected String request() {
				return PictureRequest.setCover(UserSession.getToken(), activity.photo.getId());
			}

			@Override
			protected void onSuccess(String result) {
				ToastUtil.show(activity, "已设为相册封面");
			}
		}.execute();
	}
}
