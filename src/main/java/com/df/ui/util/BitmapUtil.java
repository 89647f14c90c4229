package com.df.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calretor.office.util.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Pictures from the camera or the album, made small enough to send.
 */
public class BitmapUtil {

	/** The picture at path, sampled down to about width x height and turned upright; null when unreadable. */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int rotation = ImageUtils.getExifRotation(path);
		return rotation == 0 ? bitmap : ImageUtils.rotateBitmap(rotation, bitmap);
	}

	/** The bitmap as JPEG of at most maxKb kilobytes (quality lowered step by step). */
	public static InputStream compressBitmap(String path, Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() / 1024 > maxKb && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	public static InputStream compressToStream(String path, Bitmap bitmap, int maxKb) {
		return compressBitmap(path, bitmap, maxKb);
	}
}
