/*
 * Presents the settings screen: the current map choice, the app version, and links to the message,
 * map, language and about screens, along with an update check and a logout button. onCreate reads
 * once whether account switching is allowed and builds the views. onResume rereads map_checked
 * every time the screen returns, so the label follows a choice made on the map screen. Logout runs
 * in a fixed order: confirm dialog, spinner, then a server unregister request. Only on success
 * does reset clear activities, cookies, stored members and messages, and push registrations, and
 * then open the login screen. On failure the spinner closes and a toast appears, and nothing is
 * cleared.
 */
package com.calretor.office.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.CustomMessage;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.AppManager;
import com.calretor.office.util.ToastUtils;
import com.calretor.office.util.UpdateChecker;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xiaomi.mipush.sdk.MiPushClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class SettingActivity extends BaseActivity {

	/**
	 * Value 1 handed to UpdateChecker.checkUpdate when the version row is tapped.
	 */
	private static final int SettingClassType = 1;

	private View top_panel;
	private TextView top_btn_left;
	private TextView top_btn_right;
	private TextView top_title;

	private Context mContext;
	private ProgressDialog progressDialog;

	private LinearLayout linear_msg;

	private LinearLayout linear_map;
	private LinearLayout linear_language;
	private TextView tv_map, tv_version;

	private LinearLayout linear_version;

	private LinearLayout linear_aboutus;

	private Button btn_out;

	private SharedPreferences preferences;

	private int map_checked;

	/**
	 * Read once in onCreate; it only decides whether the logout button is visible.
	 */
	private boolean canSwitchAccount;

	public int isSubmit = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myperson_setting);
		mContext = this;
		canSwitchAccount = AccountUtils.canSwitchAccount(mContext);
		setUpView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		preferences = getSharedPreferences("AccessToken", MODE_PRIVATE);
		// Read in onResume rather than onCreate so that a map chosen in ActSetting_map shows on
		// return; a missing key defaults to 0.
		map_checked = preferences.getInt("map_checked", 0);
		initData();

	}

	private void initData() {
		// 0 and 1 select one of two map names; any other value leaves tv_map's text unchanged.
		switch (map_checked) {
		case 0:
			tv_map.setText("高德地图");
			break;
		case 1:
			tv_map.setText("百度地图");
			break;

		}

	}

	private void setUpView() {
		top_panel = findViewById(R.id.home_top);
		top_btn_left = (TextView) top_panel.findViewById(R.id.top_btn_left);
		top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
		top_title = (TextView) top_panel.findViewById(R.id.top_title);
		top_btn_right.setVisibility(View.GONE);

		top_title.setText(getString(R.string.setting));

		top_btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		linear_msg = (LinearLayout) findViewById(R.id.linear_msg);
		linear_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActSetting_msg.class);
				startActivity(intent);
			}
		});

		tv_map = (TextView) findViewById(R.id.tv_map);
		linear_map = (LinearLayout) findViewById(R.id.linear_map);
		linear_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActSetting_map.class);
				startActivity(intent);

			}
		});

		linear_language = (LinearLayout) findViewById(R.id.linear_language);
		linear_language.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActSetting_language.class);
				startActivity(intent);

			}
		});

		tv_version = (TextView) findViewById(R.id.tv_version);

		try {
			// Version name of package com.calretor.office with a V prefix, so 2.1 is shown as
			// V2.1. If the package is not found, the text view keeps its layout text.
			String version = getPackageManager().getPackageInfo(
					"com.calretor.office",
					PackageManager.GET_CONFIGURATIONS).versionName;
			tv_version.setText("V" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		linear_version = (LinearLayout) findViewById(R.id.linear_version);
		linear_version.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 检测新版本
				UpdateChecker checker = new UpdateChecker(SettingActivity.this);
				checker.checkUpdate(SettingClassType);
			}
		});

		linear_aboutus = (LinearLayout) findViewById(R.id.linear_aboutus);
		linear_aboutus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, AboutActivity.class);
				startActivity(intent);

			}
		});
		
		btn_out = (Button) findViewById(R.id.btn_out);
		
		// When switching accounts is not allowed, the button is hidden, so the logout flow cannot
		// start from this screen.
		if(canSwitchAccount){
			btn_out.setVisibility(View.VISIBLE);
		}else{
			btn_out.setVisibility(View.GONE);
		}
		
		btn_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingActivity.this.dialog();
			}
		});

	}

	/**
	 * show() runs before the window content is replaced with dialog_cancel_ok, and the message,
	 * cancel and ok views are then looked up in that custom layout.
	 */
	private void dialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_cancel_ok);
		TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);

		tv_message.setText(getString(R.string.quit_confirm));

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog closes before the spinner appears and the unregister request
				// starts.
				alertDialog.cancel();
				loginOut();
			}
		});
	}

	private void loginOut() {
		initDialog();
		unbind();
	}

	private void initDialog() {
		progressDialog = new ProgressDialog(mContext, 3);
		// Outside touches cannot close the spinner. A back press cancels it, and onCancel only
		// hides it; the request keeps running.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在退出...");
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

			}
		});
		progressDialog.show();
	}

	/**
	 * Runs only after the server accepted the unregister request. Activities are closed first,
	 * then cookies, local data and push registrations are cleared, and finally the login screen is
	 * started.
	 */
	private void reset() {
		DFApplication.init();
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		// The current activity is taken off AppManager's stack directly, and MainActivity is
		// finished if it is found and not already finishing, before finishAllActivities closes the
		// rest.
		Activity activity = AppManager.getInstance().currentActivity();
		AppLog.logError("cdh", "activity==" + activity.getLocalClassName());
		AppLog.logError("cdh", "activity==" + activity.getComponentName());
		if (activity != null) {
			AppManager.activityStack.remove(activity);
		}
		Activity mainActivity = AppManager.getInstance().findActivity(
				MainActivity.class);
		if (mainActivity != null) {
			if (!mainActivity.isFinishing()) {
				mainActivity.finish();
			}
		}
		AppManager.getInstance().finishAllActivities();
		// The sync manager is created and started before session cookies are removed through
		// CookieManager.
		CookieSyncManager.createInstance(mContext);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();

		// Deletes every stored MemberInfo and CustomMessage row through LitePal and clears the
		// in-memory contact list.
		DataSupport.deleteAll(MemberInfo.class);
		DataSupport.deleteAll(CustomMessage.class);
		DFApplication.getInstance().setContactList(null);
		//取消小米账号与设备绑定
		String manufacturer = android.os.Build.MANUFACTURER;
		// MiPush is unregistered only when the manufacturer string contains xiaomi, ignoring case;
		// the other push service is stopped on every device.
		if (manufacturer != null && manufacturer.toLowerCase().contains("xiaomi")) {
			MiPushClient.unregisterPush(mContext);
		}
		//取消个推账号与设备绑定
		PushManager.getInstance().stopService(mContext);
		
		// Login is started from the application context with type 1, then this screen finishes.
		Intent intent = new Intent(DFApplication.getInstance(),
				LoginActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
		finish();
	}

	private void unbind() {
		RequestParams params = new RequestParams();
		// Sends the token prefixed with "authentication ", the member id and the push client id,
		// so the server can drop this device's binding.
		params.put("auth", "authentication " + AccountUtils.getToken(mContext));
		params.put("userId", AccountUtils.getMemberId(mContext));
		params.put("deviceToken", AccountUtils.getClientId(mContext));
		HttpHelper.post("https://www.app-server.example/device/UnRegisterDevice", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode,
					Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logError("cdh", "unbind response==" + response);
				// The spinner is dismissed only while this screen is not finishing. reset runs on
				// every success callback, whatever the response body contains.
				if (!isFinishing() && progressDialog != null) {
					progressDialog.dismiss();
				}
				reset();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (!isFinishing() && progressDialog != null) {
					progressDialog.dismiss();
				}
				// Nothing local is cleared here, so the user stays signed in and can try again.
				ToastUtils.showToast(mContext, "退出失败");
			}
		});
	}

}
