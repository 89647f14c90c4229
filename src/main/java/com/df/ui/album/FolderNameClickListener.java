package com.df.ui.album;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * The album row: choose the album to move the picture to.
 */
class FolderNameClickListener implements View.OnClickListener {

	private final MovePictureActvity activity;

	FolderNameClickListener(MovePictureActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.folderNames == null || activity.folderNames.length == 0) {
			ToastUtil.show(activity, "没有可选择的相册");
			return;
		}
		new AlertDialog.Builder(activity).setTitle("选择相册:")
				.setSingleChoiceItems(activity.folderNames, activity.index, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.index = which;
						activity.folderNameView.setText(activity.folderNames[which]);
						dialog.dismiss();
					}
				}).show();
	}
}
