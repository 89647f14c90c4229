package com.df.ui.document.explorer;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Orders a folder's listing: folders first, then files, each by name (ignoring case). A listing
 * that could not be read (null) gives an empty one.
 */
public class FileSorter {

	public static File[] sort(File[] files) {
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		return files;
	}
}
