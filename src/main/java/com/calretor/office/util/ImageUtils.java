/*
 * Loads an image file scaled down to a screen-based size with its EXIF rotation applied.
 * loadScaledBitmap first reads the orientation, then decodes only the bounds, derives a sample
 * size, decodes the pixels as RGB_565, and hands the result to rotateBitmap.
 */
package com.calretor.office.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import java.io.IOException;

public class ImageUtils {
	/**
	 * 从文件读取图片，按屏幕尺寸缩小采样，并按EXIF方向旋转
	 */
	public static Bitmap loadScaledBitmap(Activity act, String path) {
		int exifRotation = getExifRotation(path);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int original_width = bounds.outWidth;
		int original_height = bounds.outHeight;
		DisplayMetrics display = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(display);
		// Targets: half the screen width, and a sixth of the screen height on screens at least
		// 1080 pixels wide, a fifth otherwise.
		int width = display.widthPixels / 2;
		int height = display.widthPixels >= 1080 ? display.heightPixels / 6 : display.heightPixels / 5;
		/*
         * scale down by the longer side: width against half the screen width,
         * height against a fraction of the screen height
         */
		bounds.inSampleSize = 1;
		// On a 1080x1920 screen the targets are 540 and 320; a 4000x3000 photo is landscape, so
		// the sample size is 4000 / 540 = 7.
		if (original_width > original_height) {
			if (original_width > width)
				bounds.inSampleSize = original_width / width;
		} else {
			if (original_height > height)
				bounds.inSampleSize = original_height / height;
		}
		bounds.inJustDecodeBounds = false;
		bounds.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap original = BitmapFactory.decodeFile(path, bounds);
		return rotateBitmap(exifRotation, original);
	}

	/**
	 * Only the three rotation tags give a non-zero angle; normal, flipped or unreadable files give
	 * 0.
	 */
	public static int getExifRotation(String path) {
		int exifRotation = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (exifOrientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					exifRotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					exifRotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					exifRotation = 270;
					break;
				default:
					break;
			}
		} catch (IOException e) {
			AppLog.logError("cdh", "error==" + e.getMessage());
		}

		return exifRotation;
	}

	public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
		// A failed decode yields null, which is passed straight through.
		if (bitmap == null)
			return null;
		Matrix mat = new Matrix();
		mat.postRotate(rotate);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
	}
}
