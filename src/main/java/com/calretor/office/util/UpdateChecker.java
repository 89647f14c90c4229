package com.calretor.office.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.calretor.office.net.HttpHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 检测新版本: asks the server for the latest Android version (Data: VersionCode, VersionName,
 * DownloadUrl, Description) and offers the download when its VersionCode is above the installed
 * one. classType 1 is a check the user started in the settings: it also reports "already latest"
 * and failures; other types stay silent unless there is an update.
 */
public class UpdateChecker {

	private static final int SETTING_CLASS_TYPE = 1;
	private Activity mActivity;

	public UpdateChecker(Activity activity) {
		this.mActivity = activity;
	}

	public void checkUpdate(final int classType) {
		RequestParams params = new RequestParams();
		params.put("ClientType", "Android");
		HttpHelper.get("https://www.app.example/api/App/GetVersion", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logError("cdh", "version res==" + response);
				if (mActivity.isFinishing()) {
					return;
				}
				JSONObject data = response.optJSONObject("Data");
				if (response.optBoolean("IsError") || data == null) {
					if (classType == SETTING_CLASS_TYPE) {
						ToastUtils.showToast(mActivity, "检查更新失败，请稍后重试");
					}
				} else if (data.optInt("VersionCode") > getVersionCode()) {
					showUpdateDialog(data.optString("VersionName"), data.optString("Description"),
							data.optString("DownloadUrl"));
				} else if (classType == SETTING_CLASS_TYPE) {
					ToastUtils.showToast(mActivity, "当前已是最新版本");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				failed(classType);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				failed(classType);
			}
		});
	}

	private void failed(int classType) {
		if (classType == SETTING_CLASS_TYPE && !mActivity.isFinishing()) {
			ToastUtils.showToast(mActivity, "检查更新失败，请稍后重试");
		}
	}

	private int getVersionCode() {
		try {
			return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 新版本提示，"立即更新"用浏览器打开下载地址
	 */
	private void showUpdateDialog(String versionName, String description, final String downloadUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("发现新版本 V" + versionName);
		if (!TextUtils.isEmpty(description)) {
			builder.setMessage(description);
		}
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (!TextUtils.isEmpty(downloadUrl)) {
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
				}
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
