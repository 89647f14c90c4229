package com.df.ui.util;

import android.content.Context;
import android.widget.Toast;

import com.calretor.office.util.ToastUtils;

/**
 * Short toasts, under the names the df screens use (ToastUtils of the program).
 */
public class ToastUtil extends ToastUtils {

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showResource(Context context, int resId) {
		show(context, resId);
	}

	public static void showMessage(Context context, String msg) {
		show(context, msg);
	}

	public static void showText(Context context, String msg) {
		show(context, msg);
	}
}
