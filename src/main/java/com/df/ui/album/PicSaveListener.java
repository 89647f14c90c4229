package com.df.ui.album;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.df.ui.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 保存: saves the picture shown to <storage>/deskapp/images (downloaded again, with up to three
 * tries, when it has not finished loading).
 */
class PicSaveListener implements View.OnClickListener {

	private final ImagePagerActivity activity;

	PicSaveListener(ImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			ToastUtil.show(activity, "sd卡不存在或者写保护!");
			return;
		}
		final Bitmap shown = activity.currentBitmap;
		final String url = activity.images[activity.imageIndex];
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				Bitmap bitmap = shown != null ? shown : ImagePagerActivity.downloadBitmap(url);
				if (bitmap == null) {
					return null;
				}
				File dir = new File(Environment.getExternalStorageDirectory(), "deskapp/images");
				File file = new File(dir, System.currentTimeMillis() + ".jpg");
				try {
					dir.mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					return file;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(File file) {
				ToastUtil.show(activity, file == null ? "图片保存失败" : "图片保存到" + file.getParent());
			}
		}.execute();
	}
}
