package com.df.bg.request.base;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Where the image centre's pictures are cached: the app's Universal Image Loader (set up by
 * DFApplication).
 */
public class ImageCache {

	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}
}
