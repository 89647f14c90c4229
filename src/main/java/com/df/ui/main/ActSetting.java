/*
 * Builds the "Me, Settings" screen: rows open the message, map, language and about screens, the
 * version row starts an update check, and the logout button opens a confirm dialog. onResume
 * re-reads map_checked from the "AccessToken" preferences that ActSetting_map writes, so the map
 * label is current when the user returns from that screen. Logout runs in this order: the dialog,
 * then loginOut, then an asynchronous IM logout whose success and error callbacks both call reset.
 * reset clears notifications, tracked activities, session cookies and stored login rows, then
 * opens LoginActivity.
 */
package com.df.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.df.ui.bean.LoginInfo;
import com.calretor.office.bean.MemberInfo;
import com.df.ui.openimui.sample.IMCoreProvider;
import com.calretor.office.ui.ActSetting_language;
import com.calretor.office.ui.ActSetting_map;
import com.calretor.office.ui.ActSetting_msg;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.util.AppManager;
import com.df.ui.util.PrefUtil;
import com.calretor.office.util.UpdateChecker;
import com.calretor.office.R;

import org.litepal.crud.DataSupport;

/**
 *         我的——设置
 */
public class ActSetting extends BaseActivity {

	private TextView top_btn_left;
	private TextView top_btn_right;
	private TextView top_title;
	private TextView tv_map;
	private LinearLayout linear_msg;
	private LinearLayout linear_map;
	private LinearLayout linear_language;
	private LinearLayout linear_version;
	private LinearLayout linear_aboutus;
	private TextView tv_version;
	private View top_panel;
	private Button btn_out;
	public int isSubmit = 1;
	/**
	 * Passed to UpdateChecker.checkUpdate whenever the version row is tapped.
	 */
	private static final int SettingClassType = 1;
	/**
	 * Index of the chosen map engine, 0 to 2, as stored by ActSetting_map; it picks the label
	 * shown in initData.
	 */
	private int map_checked;
	private Context mContext;
	private SharedPreferences preferences;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myperson_setting);
		mContext = this;
		setUpView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This is read in onResume rather than onCreate so that a change made on the map screen
		// shows up here as soon as the user comes back.
		preferences = getSharedPreferences("AccessToken", MODE_PRIVATE);
		map_checked = preferences.getInt("map_checked",0);
		initData();
	}
	private void initData() {
		// A stored value outside 0 to 2 matches no case, so tv_map keeps its earlier or layout
		// text.
		switch(map_checked)
		{
		case 0:
			tv_map.setText("高德地图");
			break;
		case 1:
			tv_map.setText("百度地图");
			break;
		case 2:
			tv_map.setText("腾讯地图");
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
		top_btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 我的——消息设置
		linear_msg = (LinearLayout) findViewById(R.id.linear_msg);
		linear_msg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ActSetting_msg.class);
				ActSetting.this.startActivity(intent);
			}
		});
		// 我的——地图设置
		tv_map = (TextView) findViewById(R.id.tv_map);
		linear_map = (LinearLayout) findViewById(R.id.linear_map);
		linear_map.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ActSetting_map.class);
				ActSetting.this.startActivity(intent);
			}
		});
		// 我的——多语言设置
		linear_language = (LinearLayout) findViewById(R.id.linear_language);
		linear_language.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ActSetting_language.class);
				ActSetting.this.startActivity(intent);
			}
		});
		// 我的——版本号
		tv_version = (TextView) findViewById(R.id.tv_version);
		PackageInfo info;
		try {
			// When the package lookup fails, the exception is only logged and the version label
			// keeps its layout text.
			info = this.getPackageManager().getPackageInfo("com.calretor.office", PackageManager.GET_CONFIGURATIONS);
			String version = info.versionName;
			tv_version.setText("V"+version+"");
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		linear_version = (LinearLayout) findViewById(R.id.linear_version);
		linear_version.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a new UpdateChecker around this activity and starts its own
				// check.
				UpdateChecker mUpdateChecker = new UpdateChecker(ActSetting.this);
				mUpdateChecker.checkUpdate(SettingClassType);

			}
		});
		// 我的——关于我们
		linear_aboutus = (LinearLayout) findViewById(R.id.linear_aboutus);
		linear_aboutus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(ActSetting.this, AboutUs.class);
				ActSetting.this.startActivity(intent);
			}
		});
		// 我的——退出登录
		btn_out = (Button) findViewById(R.id.btn_out);
		btn_out.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}
		});
	}

	private void dialog() {
		// The dialog is shown before its window content is set, so the custom dialog_cancel_ok
		// layout replaces the default content that show() installs.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		Window window = dialog.getWindow();

		window.setContentView(R.layout.dialog_cancel_ok);
		TextView tv_message = (TextView) window
				.findViewById(R.id.tv_message);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);

		tv_message.setText(getString(R.string.quit_confirm));
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before loginOut, so it is not still attached when reset
				// later finishes this activity.
				dialog.cancel();
				loginOut();
			}
		});
	}

	/**
	 * 注销登录
	 */
	private void loginOut() {
		// The logout call returns at once; the work that follows happens in the IWxCallback
		// methods below.
		IMCoreProvider.getInstance().getIMKit().getLoginService()
				.logout(new IWxCallback() {

					@Override
					public void onSuccess(Object... result) {
						Toast.makeText(mContext, "退出成功", Toast.LENGTH_SHORT)
								.show();
						// The "exit" flag is set to true only when the IM logout succeeds; the
						// error path skips it.
						PrefUtil.putBoolean(DFApplication.getInstance(),
								"exit", true);
						reset();
					}

					@Override
					public void onProgress(int progress) {

					}

					@Override
					public void onError(int code, String info) {
						Toast.makeText(mContext, "退出失败,请重新登录",
								Toast.LENGTH_SHORT).show();
						// reset still runs after a failed IM logout, so the local session is
						// cleared and the user lands on the login screen either way.
						reset();
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void reset() {
		DFApplication.init();
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(NOTIFICATION_SERVICE);
		manager.cancelAll();
		// The top tracked activity is taken off AppManager's stack before finishAll, so finishAll
		// leaves it alone; this screen ends itself with finish() after starting LoginActivity.
		Activity activity = AppManager.getInstance().getTopActivity();
		AppManager.activityStack.remove(activity);
		AppManager.getInstance().finishAll();
		// CookieSyncManager has to be created before getInstance() is called, or getInstance()
		// throws IllegalStateException.
		CookieSyncManager.createInstance(mContext);
		CookieSyncManager.getInstance().startSync();
		// Only session cookies are removed here; persistent cookies stay in the cookie store.
		CookieManager.getInstance().removeSessionCookie();
		// deleteAll with no conditions empties the whole LoginInfo table, and the next line does
		// the same for MemberInfo.
		DataSupport.deleteAll(LoginInfo.class);
		DataSupport.deleteAll(MemberInfo.class);
		Intent intent = new Intent(DFApplication.getInstance(),
				LoginActivity.class);
		intent.putExtra("type", 1);
		ActSetting.this.startActivity(intent);
		finish();

	}
}
