package com.df.ui.trends;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.df.bg.service.TrendRequest;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sends the reply (text, and the photo when one is chosen) to the message or to one of its
 * replies; the form closes.
 */
class ReplySubmitListener implements View.OnClickListener {

	private final MsgReply activity;

	ReplySubmitListener(MsgReply activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String content = activity.contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			ToastUtil.showMessage(activity, "请输入要发表的内容...");
			return;
		}
		final Bitmap photo = activity.photo;
		File image = null;
		if (photo != null) {
			image = new File(activity.getCacheDir(), "reply_photo.jpg");
			try {
				FileOutputStream out = new FileOutputStream(image);
				boolean written = photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				if (!written) {
					throw new Exception("compress failed");
				}
			} catch (Exception e) {
				ToastUtil.showMessage(activity, "图片保存失败，请重试");
				return;
			}
		}
		final File imageFile = image;
		new TrendOperationTask(activity, "回复成功") {
			@Override
			String call() {
				return TrendRequest.reply(BaseActivity.UserSession.getToken(), activity.infoId, activity.replyId, content, imageFile);
			}

			@Override
			void done(String answer) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}.execute();
	}
}
