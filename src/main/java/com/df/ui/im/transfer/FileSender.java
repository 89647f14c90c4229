package com.df.ui.im.transfer;

import android.util.Log;

import com.df.bg.net.HttpClientHelper;
import com.df.ui.util.UserSession;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Sends a chat file (a voice recording) to a recipient through the server's chat files
 * (/bg/chatfile/upload with the recipient). The transfer runs on a thread of its own; a failure is
 * logged.
 */
public class FileSender {

	public static void send(final String recipient, final File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		new Thread("FileSender") {
			@Override
			public void run() {
				String answer = HttpClientHelper.upload(UserSession.getToken(), HttpClientHelper.HOST + "/bg/chatfile/upload",
						HttpClientHelper.params("to", recipient), "file", file);
				Log.i("FileSender", file.getName() + " -> " + recipient + ": " + answer);
			}
		}.start();
	}
}
