/*
 * Writes bitmaps to disk as JPEG and, when given a context, asks the media scanner to index the
 * new file; reads files back into bitmaps, returning null instead of throwing on a missing file or
 * out-of-memory; and stretches bitmaps to an exact size. decodeScaledFile chains decodeFile, which
 * goes through decodeFileSafely, into scaleBitmap.
 */
package com.calretor.office.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class BitmapFileUtils {
	public static final String externalStorageDir = Environment
			.getExternalStorageDirectory().getPath();

	public static void saveBitmap(Context context, String path , Bitmap bitmap, int quaility) throws IOException {
		if (null != bitmap) {
			// The path must contain a separator: the folder is everything before the last one, and
			// lastIndexOf returns -1 otherwise, making substring throw.
			File folder = new File(path.substring(0, path.lastIndexOf(File.separator)));
			if (!folder.exists())
				folder.mkdirs();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(path));
			// quaility is the JPEG quality handed to compress, 0 to 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quaility, bos);
			bos.flush();
			bos.close();
			if (null != context)
				scanMediaFile(context, path);
		}
	}

	private static void scanMediaFile(Context context, String filePath) {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		context.sendBroadcast(scanIntent);
	}

	/**
	 * 从档案decode bitmap
	 */
	public static Bitmap decodeFile(String file) {
		return decodeFileSafely(file, null);
	}

	/**
	 * decode bitmap，找不到文件或内存不足时返回null
	 */
	public static Bitmap decodeFileSafely(String file, BitmapFactory.Options options) {
		FileInputStream fis = null;
		Bitmap bm = null;
		try {
			File f = new File(file);
			fis = new FileInputStream(f);
			bm = BitmapFactory.decodeStream(fis, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			// If opening failed, fis is still null and close throws, which the empty catch
			// absorbs.
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return bm;
	}

	public static String generateTimestampName() {
		// SS prints milliseconds with at least two digits, and the separators keep the name usable
		// as a file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd_HH-mm-ss_SS");
		return dateFormat.format(new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * 从档案decode bitmap, 并拉伸到指定的宽高.
	 */
	public static Bitmap decodeScaledFile(String file, int maxWidth,
			int maxHeight) {
		Bitmap original = decodeFile(file);
		if (original == null)
			return null;
		return scaleBitmap(original, maxWidth, maxHeight);
	}

	/**
	 * 使用高精度拉伸图片
	 * 
	 * @param origin
	 *            原图
	 * @param newWidth
	 *            新图的宽
	 * @param newHeight
	 *            新图的高
	 */
	public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, so aspect ratio is not kept: 400x200 to 100x100 uses
		// factors 0.25 and 0.5.
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
	}
}
