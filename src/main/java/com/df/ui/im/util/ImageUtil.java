package com.df.ui.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.IOException;

/**
 * Pictures carried inside a chat message: the src of <img src="..."/> is the JPEG in Base64 (a
 * picture of about 120 KB), so the message needs no file on the server.
 */
public class ImageUtil {

	/** The picture at path, compressed, as Base64 text; "" when it cannot be read. */
	public static String encodeImage(String path) {
		try {
			return encode(BitmapUtil.compress(BitmapUtil.decodeFile(path), 120));
		} catch (IOException e) {
			return "";
		}
	}

	public static String encode(byte[] jpeg) {
		return Base64.encodeToString(jpeg, Base64.NO_WRAP);
	}

	/** The picture of a Base64 src; null when it is none. */
	public static Bitmap decode(String src) {
		try {
			byte[] bytes = Base64.decode(src, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
