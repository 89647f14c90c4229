/*
 * Lets the user pick one of two map engines. onResume reads "map_checked" from the AccessToken
 * preferences and shows the check mark for it. Each row click moves the mark and saves the new
 * choice, 0 for the first engine and 1 for the second.
 */
package com.calretor.office.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;

public class ActSetting_map extends BaseActivity implements View.OnClickListener {
	
	/**top*/
    private View top_panel;
	private TextView top_btn_left,top_btn_right,top_title;
	/**选择地图*/
	private LinearLayout linear_gaode,linear_baidu;
	private ImageView iv_gaode,iv_baidu;
	
	/**
	 * Loaded in onResume, which runs before any click is delivered, so onClick can take its editor
	 * from it.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private int map_checked;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myperson_setting_map);
        initViewMap();
        setUpView();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		preferences = getSharedPreferences("AccessToken", MODE_PRIVATE);
		map_checked = preferences.getInt("map_checked", 0);
		initData();
	}
	
	private void initData() {
		// A stored value other than 0 or 1 changes neither mark, leaving both as the layout sets
		// them.
		switch (map_checked) {
			case 0:// 高德
				init();
				iv_gaode.setVisibility(View.VISIBLE);
				break;
			case 1:// 百度
				init();
				iv_baidu.setVisibility(View.VISIBLE);
				break;
				
			default:
				break;
		}
	}
	
	private void init() {
		// Hiding both first means only the mark the caller shows next stays visible.
		iv_gaode.setVisibility(View.INVISIBLE);
		iv_baidu.setVisibility(View.INVISIBLE);
	}
	
	private void setUpView() {
		top_panel = findViewById(R.id.home_top);
		top_btn_left=(TextView) top_panel.findViewById(R.id.top_btn_left);
		top_btn_right=(TextView) top_panel.findViewById(R.id.top_btn_right);
		top_title=(TextView) top_panel.findViewById(R.id.top_title);
		top_btn_right.setVisibility(View.GONE);
		top_title.setText(getString(R.string.map_engine));
		top_btn_left.setText(getString(R.string.setting));
		
		iv_gaode = (ImageView) findViewById(R.id.iv_gaode);
		iv_baidu = (ImageView) findViewById(R.id.iv_baidu);
		
		top_btn_left.setOnClickListener(this);
	}
	
	private void initViewMap(){
		linear_gaode = (LinearLayout) findViewById(R.id.linear_gaode);
		linear_baidu = (LinearLayout) findViewById(R.id.linear_baidu);
		
		linear_gaode.setOnClickListener(this);
		linear_baidu.setOnClickListener(this);
	}
	
	@Override
    public void onClick(View v) {
		editor = preferences.edit();
        switch (v.getId()) {
	        case R.id.top_btn_left:
				finish();
				break;
	        
        	case R.id.linear_gaode:// 高德
        	    init();
        	    iv_gaode.setVisibility(View.VISIBLE);
        	    // commit writes synchronously, so the next onResume reads the new value.
        	    editor.putInt("map_checked", 0).commit();
        		break;
        	
        	case R.id.linear_baidu:// 百度
        	    init();
        	    iv_baidu.setVisibility(View.VISIBLE);
        	    editor.putInt("map_checked", 1).commit();
        		break;
	    default:
		    break;
        }
    }

}
