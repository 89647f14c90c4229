package com.df.ui.bbs;

import android.graphics.BitmapFactory;

/**
 * Reads the cropped icon file into the form's bitmap, then runs the result on the main thread.
 */
class CropImageThread extends Thread {

	private final BBSForumAddActivity activity;
	private final Runnable result;

	CropImageThread(BBSForumAddActivity activity, Runnable result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		if (activity.cropPath != null) {
			activity.bitmap = BitmapFactory.decodeFile(activity.cropPath);
		}
		activity.runOnUiThread(result);
	}
}
