package com.df.ui.album;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.df.bg.request.AlbumRequest;
import com.df.bg.view.model.AlbumPicture;
import com.df.ui.document.ApiTask;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * 确定 of the delete question: deletes the picture, then hands the grid its row index (result 11)
 * and closes.
 */
class DeleteConfirmListener implements View.OnClickListener {

	private final ImagePagerActivity activity;
	private final Dialog dialog;
	private final AlbumPicture picture;

	DeleteConfirmListener(ImagePagerActivity activity, Dialog dialog, AlbumPicture picture) {
		this.activity = activity;
		this.dialog = dialog;
		this.picture = picture;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		new ApiTask(activity, true) {
			@Override
			protected String request() {
				return AlbumRequest.deletePicture(UserSession.getToken(), picture.getId());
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
