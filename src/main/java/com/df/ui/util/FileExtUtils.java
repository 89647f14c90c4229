package com.df.ui.util;

/**
 * The extension of a file name or path ("jpg" of "/a/b.JPG", lower case); "" when it has none.
 */
public class FileExtUtils {

	public static String getExtension(String path) {
		if (path == null) {
			return "";
		}
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1).toLowerCase() : "";
	}
}
