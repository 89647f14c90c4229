/*
 * Lets the user switch the interface to Simplified Chinese, Traditional Chinese or English. Each
 * choice goes through change(), which sets the new locale on the app's resource configuration,
 * finishes the other tracked activities and starts MainActivity again so its screens are rebuilt
 * with the new strings. The chosen index (0, 1 or 2) is then stored under "language" in the
 * "AccessToken" preferences.
 */
package com.df.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.util.AppManager;
import com.calretor.office.R;

import java.util.Locale;

/**
 * @category 我的——设置——多语言
 */
public class ActSetting_language extends BaseActivity implements
		OnClickListener {
	private TextView top_btn_left;
	private TextView top_btn_right;
	private TextView top_title;
	private LinearLayout linear_jianti;
	private LinearLayout linear_fanti;
	private LinearLayout linear_english;
	private View top_panel;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myperson_setting_lang);
		initViewlanguage();
		mContext = this;
		// The preferences and editor are created here in onCreate, so they exist before any click
		// can reach onClick.
		preferences = getSharedPreferences("AccessToken", MODE_PRIVATE);
		editor = preferences.edit();
		setUpView();
	}

	private void setUpView() {
		top_panel = findViewById(R.id.home_top);
		top_btn_left = (TextView) top_panel.findViewById(R.id.top_btn_left);
		top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
		top_title = (TextView) top_panel.findViewById(R.id.top_title);
		top_btn_right.setVisibility(View.GONE);
		top_title.setText("多语言");
		top_btn_left.setOnClickListener(this);
	}

	private void initViewlanguage() {
		linear_jianti = (LinearLayout) findViewById(R.id.linear_jianti);
		linear_fanti = (LinearLayout) findViewById(R.id.linear_fanti);
		linear_english = (LinearLayout) findViewById(R.id.linear_english);

		linear_jianti.setOnClickListener(this);
		linear_fanti.setOnClickListener(this);
		linear_english.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_jianti:
			change(Locale.SIMPLIFIED_CHINESE);
			// Calling change() first is fine, because finish() inside it only schedules this
			// activity to close; the commit still runs during the same click.
			editor.putInt("language", 0).commit();
			break;
		case R.id.linear_fanti:
			change(Locale.TRADITIONAL_CHINESE);
			editor.putInt("language", 1).commit();
			break;
		case R.id.linear_english:
			change(Locale.ENGLISH);
			editor.putInt("language", 2).commit();
			break;
		case R.id.top_btn_left:
			finish();
			break;
		}
	}

	private void change(Locale language) {
		// The configuration object is changed in place and written back with updateConfiguration,
		// which affects how strings load from these Resources from now on.
		Configuration config = getResources().getConfiguration();// 获得设置对象
		config.locale = language; // 设置语言
		getResources().updateConfiguration(config,
				getResources().getDisplayMetrics());// 更新设置

		// The current top activity is removed from AppManager's stack before finishAll, so
		// finishAll does not close it; this screen starts MainActivity and then closes itself.
		Activity activity = AppManager.getInstance().getTopActivity();
		AppManager.activityStack.remove(activity);
		AppManager.getInstance().finishAll();

		startActivity(new Intent(mContext, MainActivity.class));
		finish();

	}
}
