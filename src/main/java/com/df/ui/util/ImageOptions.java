package com.df.ui.util;

import android.graphics.Bitmap;

import com.calretor.office.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader settings of the df screens: head pictures (the default head while loading
 * or missing) and other pictures (the error picture).
 */
public class ImageOptions {

	public static DisplayImageOptions headIconOptions = build(R.drawable.head_default);
	public static DisplayImageOptions avatar = headIconOptions;
	public static DisplayImageOptions avatarOptions = headIconOptions;
	public static DisplayImageOptions displayOptions = headIconOptions;
	public static DisplayImageOptions faceOptions = headIconOptions;
	public static DisplayImageOptions options = headIconOptions;

	public static DisplayImageOptions defaultOptions = build(R.drawable.default_error);
	public static DisplayImageOptions image = defaultOptions;

	private static DisplayImageOptions build(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
}
