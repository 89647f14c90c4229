package com.df.ui.im.transfer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calretor.office.ui.DFApplication;
import com.df.bg.net.HttpClientHelper;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Sends a chat file (a voice recording) to a recipient through the server's chat files
 * (/bg/chatfile/upload with the recipient). The transfer runs on a thread of its own; a failure is
 * logged and shown (语音发送失败).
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
				if (!ResponseChecker.isSuccess(answer)) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(DFApplication.getInstance(), "语音发送失败");
						}
					});
				}
			}
		}.start();
	}
}
