package com.df.ui.document.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.df.ui.util.ToastUtil;

import java.io.File;

/**
 * Opens a downloaded file in the viewer the phone has for its type (by extension: Word, Excel,
 * PowerPoint, PDF, text, html, archives...).
 */
public class FileOpener {

	public static void open(Context context, File file) {
		String name = file.getName();
		String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(Uri.fromFile(file), type == null ? typeOf(ext) : type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show(context, "没有可以打开该文件的程序");
		}
	}

	/** The MIME type of the office and other formats the phone's table may lack. */
	static String typeOf(String ext) {
		if (ext.equals("doc") || ext.equals("wps")) {
			return "application/msword";
		} else if (ext.equals("docx")) {
			return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		} else if (ext.equals("xls") || ext.equals("et")) {
			return "application/vnd.ms-excel";
		} else if (ext.equals("xlsx")) {
			return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		} else if (ext.equals("ppt") || ext.equals("dps")) {
			return "application/vnd.ms-powerpoint";
		} else if (ext.equals("pptx")) {
			return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
		} else if (ext.equals("pdf")) {
			return "application/pdf";
		} else if (ext.equals("txt")) {
			return "text/plain";
		} else if (ext.equals("html") || ext.equals("htm")) {
			return "text/html";
		} else if (ext.equals("rtf")) {
			return "application/rtf";
		} else if (ext.equals("zip")) {
			return "application/zip";
		} else if (ext.equals("rar")) {
			return "application/x-rar-compressed";
		}
		return "*/*";
	}
}
