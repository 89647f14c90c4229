package com.df.ui.album;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * The owner's button on an album: upload pictures into it, or (when the album came along as
 * "info") edit it.
 */
class RightButtonListener implements View.OnClickListener {

	private final PictureListActivity activity;

	RightButtonListener(PictureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final boolean editable = activity.extras != null && activity.extras.getSerializable("info") != null;
		String[] items = editable ? new String[] { "上传图片", "编辑相册" } : new String[] { "上传图片" };
		new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				if (which == 0) {
					intent = new Intent(activity, AddPicActivity.class);
					intent.putExtra("from", 0);
					intent.putExtra("albumid", activity.albumId);
					intent.putExtra("albumname", activity.extras == null ? null : activity.extras.getString("albumname"));
				} else {
					intent = new Intent(activity, AddAlbumActivity.class);
					intent.putExtra("info", activity.extras.getSerializable("info"));
				}
				activity.startActivityForResult(intent, 100);
			}
		}).show();
	}
}
