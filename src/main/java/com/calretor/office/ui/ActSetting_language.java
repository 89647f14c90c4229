/*
 * Lets the user switch the app language. onClick applies the chosen locale to the resources and
 * restarts the app at MainActivity. It then stores the choice as the "language" int in the
 * AccessToken preferences: 0 for simplified Chinese, 1 for traditional Chinese, 2 for English.
 */
package com.calretor.office.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.util.AppManager;

import java.util.Locale;

public class ActSetting_language extends BaseActivity implements View.OnClickListener {
	
	private Context mContext;
	/**top*/
    private View top_panel;
	private TextView top_btn_left,top_btn_right,top_title;
	/**切换语言*/
	private LinearLayout linear_jianti,linear_fanti,linear_english;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myperson_setting_lang);
        initViewlanguage();
        // mContext is set after initViewlanguage, which works because it is first read in change,
        // and that only runs after a click.
        mContext = this;
        preferences = getSharedPreferences("AccessToken", MODE_PRIVATE);
        editor = preferences.edit();
        setUpView();
	}
	
	private void setUpView() {
		top_panel = findViewById(R.id.home_top);
		top_btn_left=(TextView) top_panel.findViewById(R.id.top_btn_left);
		top_btn_right=(TextView) top_panel.findViewById(R.id.top_btn_right);
		top_title=(TextView) top_panel.findViewById(R.id.top_title);
		top_btn_right.setVisibility(View.GONE);
		top_title.setText("多语言");
		top_btn_left.setOnClickListener(this);
	}
	
	private void initViewlanguage(){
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
	        case R.id.top_btn_left:
			finish();
			break;
	        
        	case R.id.linear_jianti:// 简体中文
        	    change(Locale.SIMPLIFIED_CHINESE);
        	    // change starts MainActivity and calls finish, but neither call stops this method,
        	    // so the commit still runs right after it returns.
        	    editor.putInt("language", 0).commit();
        		break;
        	
        	case R.id.linear_fanti:// 繁体中文
        	    change(Locale.TRADITIONAL_CHINESE);
        	    editor.putInt("language", 1).commit();
        		break;
        	
        	case R.id.linear_english:// 英语
        	    change(Locale.ENGLISH);
        	    editor.putInt("language",2).commit();
        		break;

	    default:
		    break;
        }
    }
	
	private void change(Locale language){
        Configuration config = getResources().getConfiguration();
	    // Writes the locale into the resources' Configuration and applies it with
	    // updateConfiguration, so resources loaded afterwards use the new language.
	    config.locale = language;
	    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	    Activity Lastacitivity =  AppManager.getInstance().getCurrentActivity();
		// The activity AppManager reports as current is taken off its stack, so
		// finishAllActivities leaves it. It is then closed by the finish call below, after
		// MainActivity has been started.
		AppManager.activityStack.remove(Lastacitivity);
		AppManager.getInstance().finishAllActivities();
		Intent intent = new Intent(mContext, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
