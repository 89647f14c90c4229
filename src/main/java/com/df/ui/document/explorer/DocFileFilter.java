package com.df.ui.document.explorer;

import java.io.File;
import java.io.FileFilter;

/**
 * What the file explorer lists: folders and the document kinds the document centre takes (office
 * files, WPS files, pdf, text, html, archives), hidden files left out.
 */
public class DocFileFilter implements FileFilter {

	private static final String[] EXTENSIONS = { ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".wps", ".et", ".dps",
			".pdf", ".txt", ".rtf", ".html", ".htm", ".zip", ".rar" };

	@Override
	public boolean accept(File file) {
		if (file.getName().startsWith(".")) {
			return false;
		}
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		for (String ext : EXTENSIONS) {
			if (name.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}
}
