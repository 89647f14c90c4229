package com.df.ui.album.uploadimgs;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a read image into its thumbnail in the bar of picked images.
 */
class ImageSelectCallback implements ImageCallback {

	private final ImgsActivity activity;

	ImageSelectCallback(ImgsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void imageLoaded(ImageView imageView, Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
