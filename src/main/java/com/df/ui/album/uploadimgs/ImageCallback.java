package com.df.ui.album.uploadimgs;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told on the main thread when FileListLoader has read an image for a view.
 */
public interface ImageCallback {
	void imageLoaded(ImageView imageView, Bitmap bitmap);
}
