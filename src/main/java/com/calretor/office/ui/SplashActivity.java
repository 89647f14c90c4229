/*
 * Launch screen that decides whether to open the main screen or the login screen. onCreate starts
 * the push service, reads the saved token and push client id, and clears all notifications.
 * onStart either checks the device at once or polls until a client id exists. checkDevice asks the
 * server whether the device is registered and stores any returned token and the CheckResult and
 * CanSwitchAccount flags. It then opens MainActivity when the check passes; otherwise it opens
 * login, unless a token was read in onCreate. onStop cancels pending polls.
 */
package com.calretor.office.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.NetworkUtils;
import com.calretor.office.util.PrefsUtils;
import com.calretor.office.util.ToastUtils;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**启动界面
 *
 */
public class SplashActivity extends Activity {

	private TextView versionText;
	private Context mContext;
	/**
	 * Read once in onCreate; checkToken uses this value, not a token returned by the server later.
	 */
	private String token;
	private String deviceToken;
	private final Handler handler = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mContext = this;

		// Without a network, a tip is shown; push is still initialised, and onStart keeps
		// polling for a client id until one is available.
		if(!NetworkUtils.isNetworkAvailable(mContext)){
			ToastUtils.showToast(mContext, getString(R.string.net_error_tip));
		}
		PushManager.getInstance().initialize(this.getApplicationContext());
		token = AccountUtils.getToken(mContext);
		deviceToken = AccountUtils.getClientId(mContext);


		//清除所有notification
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Polling restarts on each onStart, because onStop removed any pending callback.
		if(TextUtils.isEmpty(deviceToken)){
			delay();
		}else{
			checkDevice();
		}
	}

	@Override
	protected void onStop() {
		// Passing null removes every pending Runnable on this handler, which ends the polling
		// loop.
		handler.removeCallbacksAndMessages(null);
		super.onStop();
	}

	/**
	 * Polls every 300 ms while the screen is started, until AccountUtils returns a client id, then
	 * checks the device. The Handler is created with the activity, so run() executes on the main
	 * thread.
	 */
	private void delay() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				deviceToken = AccountUtils.getClientId(mContext);
				if(TextUtils.isEmpty(deviceToken)){
					delay();
				}else{
					checkDevice();
				}
			}
		}, 300);
	}
	
	private void checkDevice(){
		RequestParams params = new RequestParams();
		AppLog.logError("cdh", "deviceToken=="+ deviceToken);
		// With an empty id, no request is sent and the screen stays open.
		if(!TextUtils.isEmpty(deviceToken)){
			params.put("deviceToken", deviceToken);
			HttpHelper.post("https://www.app-server.example/device/CheckDeviceIsRegistered", params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// A missing IsError reads as false, so the response is then handled as a
					// success.
					boolean isError = response.optBoolean("IsError");
					// 响应中含有Token，不打印完整内容
					AppLog.logError("cdh", "response IsError==" + isError);
					if (isError) {
						String errorMsg = response.optString("Msg");
						ToastUtils.showToast(SplashActivity.this, errorMsg);
					} else {
						String data = response.optString("Data");
						// An empty Data field ends the handling here without navigating, so the
						// splash screen stays open.
						if (!TextUtils.isEmpty(data)) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(data);
							String token = json.getString("Token");
							if(!TextUtils.isEmpty(token)){
								// The returned token goes to preferences, but the token field is
								// not updated, so checkToken still uses the value read in
								// onCreate.
								PrefsUtils.putString2(mContext,"token",token);
							}

							boolean checkResult = json.getBooleanValue("CheckResult");//校验是否通过验证
							boolean canSwitchAccount = json.getBooleanValue("CanSwitchAccount");//是否可以切换账号
							PrefsUtils.putBoolean2(mContext,"binddevice",checkResult);
							PrefsUtils.putBoolean2(mContext,"CanSwitchAccount",canSwitchAccount);
							// For example, CheckResult false with a saved token opens
							// MainActivity; with an empty token it opens LoginActivity.
							if(checkResult){
								startMain();
							}else {
								checkToken();
							}

						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
									  JSONObject errorResponse) {
					// Network and HTTP failures are logged and a tip is shown; the splash screen stays open.
					super.onFailure(statusCode, headers, throwable, errorResponse);
					AppLog.logError("cdh", "statusCode=="+ statusCode);
					AppLog.logError("cdh", "errorResponse=="+ errorResponse);
					ToastUtils.showToast(mContext, getString(R.string.net_error_tip));
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
									  String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					AppLog.logError("cdh", "statusCode=="+ statusCode);
					AppLog.logError("cdh", "responseString=="+ responseString);
					ToastUtils.showToast(mContext, getString(R.string.net_error_tip));
				}
			});
		}
	}

	private void checkToken() {
		if(TextUtils.isEmpty(token)){
			startLogin();
		}else{
			startMain();
		}
	}

	private void startLogin(){
		Intent intent = new Intent(mContext, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	private void startMain(){
		Intent intent = new Intent(mContext, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private String getVersion() {
		String version;
		PackageManager manager = this.getPackageManager();
		// 获取packageInfo中保存所有信息
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
			e.printStackTrace();
		}

		return version;

	}
}
