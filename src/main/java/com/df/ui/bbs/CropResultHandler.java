package com.df.ui.bbs;

/** Shows the cropped icon in the form. */
class CropResultHandler implements Runnable {

	private final BBSForumAddActivity activity;

	CropResultHandler(BBSForumAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (activity.bitmap != null) {
			activity.facePic.setImageBitmap(activity.bitmap);
		}
	}
}
