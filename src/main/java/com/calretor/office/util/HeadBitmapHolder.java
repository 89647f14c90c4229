package com.calretor.office.util;

import android.graphics.Bitmap;

/**
 * 头像图片持有者: keeps the bitmap a list row shows when it has no head picture of its own.
 */
public class HeadBitmapHolder {

	private final Bitmap bitmap;

	public HeadBitmapHolder(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
