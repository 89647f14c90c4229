package com.df.ui.album.uploadimgs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's images: the paths of the image files on the storage (hidden folders and Android's
 * app folders left out), and small copies of them read off the main thread.
 */
public class FileListLoader {

	private static final String[] EXTENSIONS = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** For the screen (context) that shows the images. */
	public FileListLoader(Context context) {
	}

	/** The image paths on the storage; null when there is no storage. */
	public List listImagePaths() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		List paths = new ArrayList();
		collect(Environment.getExternalStorageDirectory(), paths);
		return paths;
	}

	private static void collect(File dir, List paths) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			if (name.startsWith(".") || name.equals("Android")) {
				continue;
			}
			if (file.isDirectory()) {
				collect(file, paths);
			} else {
				for (String ext : EXTENSIONS) {
					if (name.toLowerCase().endsWith(ext)) {
						paths.add(file.getAbsolutePath());
						break;
					}
				}
			}
		}
	}

	/** The name of the folder an image lies in. */
	public static String getFolderName(String path) {
		File parent = new File(path).getParentFile();
		return parent == null ? "" : parent.getName();
	}

	/** Reads a small copy of the image off the main thread and hands it to the callback on it. */
	public void loadImage(final ImageView imageView, final ImageCallback callback, final String path) {
		new Thread() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
				options.inJustDecodeBounds = false;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(imageView, bitmap);
					}
				});
			}
		}.start();
	}
}
