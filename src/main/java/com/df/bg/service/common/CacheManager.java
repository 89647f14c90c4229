package com.df.bg.service.common;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The memory held for lists that are about to be reloaded: the image loader's decoded pictures.
 */
public class CacheManager {

	public static void clear() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
