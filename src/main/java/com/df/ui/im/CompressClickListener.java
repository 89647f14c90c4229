package com.df.ui.im;

import android.view.View;

import com.df.ui.im.util.BitmapUtil;

import java.io.File;

/**
 * The picture preview's size label switches between 标清 (the compressed picture) and 原图 (the
 * picture as it is); the send button sends the one shown.
 */
class CompressClickListener implements View.OnClickListener {

	private final SendPicActivity activity;

	CompressClickListener(SendPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (SendListener.original(activity)) {
			activity.sizeView.setText("标清(" + BitmapUtil.compress(activity.bitmap, 120).length / 1024 + "KB)");
		} else {
			activity.sizeView.setText("原图(" + new File(activity.picPath).length() / 1024 + "KB)");
		}
	}
}
