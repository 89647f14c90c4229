/*
 * Offers three map engines as rows, each with a check image, and stores the choice as map_checked
 * 0, 1 or 2 in the "AccessToken" preferences that ActSetting reads. onResume loads the stored
 * value and shows the matching check. Each click hides all three checks through init(), shows the
 * tapped one and commits the new index.
 */
package com.df.ui.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;

/**
 * @category 我的——设置——地图
 */
public class ActSetting_map extends BaseActivity implements OnClickListener{
	private TextView top_btn_left;
	private TextView top_btn_right;
	private TextView top_title;
	private LinearLayout linear_gaode;
	private LinearLayout linear_baidu;
	private LinearLayout linear_tengxun;
	private View top_panel;
	/**
	 * Loaded in onResume and used only to pick which check image starts out visible.
	 */
	private int map_checked;
	private SharedPreferences preferences;
	private ImageView iv_gaode;
	private ImageView iv_tengxun;
	private ImageView iv_baidu;
	private SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myperson_setting_map);
		// initViewMap only wires up the rows; the check ImageViews are looked up in setUpView,
		// which must finish before onResume calls initData and uses them.
		initViewMap();
		setUpView();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// onClick relies on this field, and it is set here because onResume always runs before the
		// screen can take a click.
		preferences = getSharedPreferences("AccessToken", MODE_PRIVATE);
		map_checked = preferences.getInt("map_checked",0);
		initData();
	}
	private void initData() {
		// A value outside 0 to 2 matches no case, so no check image is shown.
		switch(map_checked)
		{
		case 0:
			init();
			iv_gaode.setVisibility(View.VISIBLE);
			break;
		case 1:
			init();
			iv_baidu.setVisibility(View.VISIBLE);
			break;
		case 2:
			init();
			iv_tengxun.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * Hides all three check images; every caller then shows exactly one again.
	 */
	private void init() {
		iv_gaode.setVisibility(View.INVISIBLE);
		iv_baidu.setVisibility(View.INVISIBLE);
		iv_tengxun.setVisibility(View.INVISIBLE);
	}
	private void setUpView() {
		top_panel = findViewById(R.id.home_top);
		top_btn_left = (TextView) top_panel.findViewById(R.id.top_btn_left);
		top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
		top_title = (TextView) top_panel.findViewById(R.id.top_title);
		top_btn_right.setVisibility(View.GONE);
		top_title.setText(getString(R.string.map_engine));
		top_btn_left.setText(getString(R.string.setting));
		iv_gaode = (ImageView)findViewById(R.id.iv_gaode);
		iv_baidu = (ImageView)findViewById(R.id.iv_baidu);
		iv_tengxun = (ImageView)findViewById(R.id.iv_tengxun);
		top_btn_left.setOnClickListener(this);
	}
	private void initViewMap() {
		linear_gaode = (LinearLayout) findViewById(R.id.linear_gaode);
		linear_baidu = (LinearLayout) findViewById(R.id.linear_baidu);
		linear_tengxun = (LinearLayout) findViewById(R.id.linear_tengxun);

		linear_gaode.setOnClickListener(this);
		linear_baidu.setOnClickListener(this);
		linear_tengxun.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		editor =  preferences.edit();
		switch (v.getId()) {
		case R.id.linear_gaode:
			init();
			iv_gaode.setVisibility(View.VISIBLE);
			// commit writes synchronously, so ActSetting's onResume reads the new value once the
			// user goes back.
			editor.putInt("map_checked", 0).commit();
			break;
		case R.id.linear_baidu:
			init();
			iv_baidu.setVisibility(View.VISIBLE);
			editor.putInt("map_checked", 1).commit();
			break;
		case R.id.linear_tengxun:
			init();
			iv_tengxun.setVisibility(View.VISIBLE);
			editor.putInt("map_checked", 2).commit();
			break;
		case R.id.top_btn_left:
			finish();
			break;
		}
	}
}
