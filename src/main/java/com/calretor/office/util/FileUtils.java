package com.calretor.office.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 本地文件: photos live under the app folder 18bg on external storage, like its downloads.
 */
public class FileUtils {

	private static final String APP_DIR = Environment.getExternalStorageDirectory().getPath() + "/18bg/";

	/**
	 * 头像文件，供相机写入
	 */
	public static File createProtraitFile(Context context) {
		return new File(getDir("Portrait"), "portrait_" + BitmapFileUtils.generateTimestampName() + ".jpg");
	}

	/**
	 * 拍照用的临时文件，文件本身由相机创建
	 */
	public static File createTempImageFile(Context context) {
		return new File(getDir("Camera"), "IMG_" + BitmapFileUtils.generateTimestampName() + ".jpg");
	}

	/**
	 * 网页调用相机时的输出文件，固定路径，每次拍照覆盖
	 */
	public static File getCameraOutputFile(Context context) {
		return new File(getDir("Camera"), "camera_output.jpg");
	}

	/**
	 * 以JPEG保存图片，缺少的目录会被创建；bitmap为null时不写文件
	 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		BitmapFileUtils.saveBitmap(null, path, bitmap, 100);
	}

	public static void writeBitmapToFile(Bitmap bitmap, String path) throws IOException {
		saveBitmap(bitmap, path);
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}

	private static File getDir(String name) {
		File dir = new File(APP_DIR + name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
