package com.df.ui.im.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures to send in a chat (com.df.ui.util.BitmapUtil): read at most 1280 pixels a side, and
 * compressed to a JPEG of about maxKb kilobytes.
 */
public class BitmapUtil extends com.df.ui.util.BitmapUtil {

	public static Bitmap decodeFile(String path) throws IOException {
		Bitmap bitmap = decodeBitmap(path, 1280, 1280);
		if (bitmap == null) {
			throw new IOException("not a picture: " + path);
		}
		return bitmap;
	}

	/** The JPEG bytes; none for no bitmap. */
	public static byte[] compress(Bitmap bitmap, int maxKb) {
		if (bitmap == null) {
			return new byte[0];
		}
		try {
			InputStream in = compressBitmap(null, bitmap, maxKb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return new byte[0];
		}
	}
}
