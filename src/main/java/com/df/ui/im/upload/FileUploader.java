package com.df.ui.im.upload;

import com.df.bg.net.HttpClientHelper;
import com.df.ui.util.UserSession;

import java.io.File;

/**
 * Uploads a chat file (a voice recording) to the server's chat files, under remoteDir
 * (/bg/chatfile/upload, synchronous: run it off the main thread). Answers {"id","url"} or the error.
 */
public class FileUploader {

	public static String upload(String remoteDir, File file) {
		return HttpClientHelper.upload(UserSession.getToken(), HttpClientHelper.HOST + "/bg/chatfile/upload",
				HttpClientHelper.params("dir", remoteDir), "file", file);
	}
}
