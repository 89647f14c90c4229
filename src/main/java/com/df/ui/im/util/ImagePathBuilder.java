package com.df.ui.im.util;

/**
 * The src of a picture message for a picture file on this device (a file: URI).
 */
public class ImagePathBuilder {

	public static String build(String path) {
		return path == null ? "" : path.startsWith("/") ? "file://" + path : path;
	}
}
