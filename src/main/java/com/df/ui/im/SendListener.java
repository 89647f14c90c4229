package com.df.ui.im;

import android.view.View;

import com.df.ui.im.util.BitmapUtil;
import com.df.ui.im.util.ImageUtil;
import com.df.ui.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * "发送": sends the previewed picture to the chat through the chat service, as a message
 * <img src="JPEG in Base64"/>: the compressed picture (标清), or the picture as it is (原图) when the
 * size label says so. The original goes as it is up to 1 MB, a larger one compressed to 1 MB.
 */
class SendListener implements View.OnClickListener {

	private static final int ORIGINAL_MAX = 1024 * 1024;

	private final SendPicActivity activity;

	SendListener(SendPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		send(activity, original(activity));
	}

	static boolean original(SendPicActivity activity) {
		return activity.sizeView.getText().toString().startsWith("原图");
	}

	static void send(SendPicActivity activity, boolean original) {
		if (activity.service == null || activity.bitmap == null) {
			return;
		}
		byte[] jpeg = original ? originalBytes(activity) : BitmapUtil.compress(activity.bitmap, 120);
		activity.service.sendMessage(activity.withJabberId, "<img src=\"" + ImageUtil.encode(jpeg) + "\"/>", activity.sendType);
		if (!activity.service.isConnected()) {
			ToastUtil.show(activity.context, "消息已经保存随后发送");
		}
		activity.finish();
	}

	private static byte[] originalBytes(SendPicActivity activity) {
		File file = new File(activity.picPath);
		if (file.length() > ORIGINAL_MAX) {
			return BitmapUtil.compress(activity.bitmap, ORIGINAL_MAX / 1024);
		}
		byte[] bytes = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				int read = 0;
				while (read < bytes.length) {
					int n = in.read(bytes, read, bytes.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
			} finally {
				in.close();
			}
			return bytes;
		} catch (IOException e) {
			return BitmapUtil.compress(activity.bitmap, 120);
		}
	}
}
