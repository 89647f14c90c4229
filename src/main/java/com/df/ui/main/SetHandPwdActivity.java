/*
 * Settings screen for gesture unlock. It reads the on/off flag gesture_state from the AccessToken
 * preferences, shows the matching switch icon, and hides the pattern option when the flag is off.
 * Each tap on the switch row writes the flag back. Tapping the set-pattern text opens
 * SafeHandPwdActivity with type 1 and closes this screen.
 */
package com.df.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;

public class SetHandPwdActivity extends BaseActivity{
	private View top_panel;
	private Context mContext;
	private SharedPreferences.Editor edit;
	/**
	 * Kept in step with the stored value so the click handler knows which way to flip it.
	 */
	private int gesture_state = 1; //0位关闭  1位开启   默认为开启
	private LinearLayout ll_gesture_state,ll_show_gesture;
	private ImageView iv_gesture_state;
	
	private TextView top_btn_left,top_title,tv_set_gesture;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.set_gesture_pwd);
		 
		 mContext = this;
		 
		 // Views must be looked up before initData, which sets their icon and visibility.
		 setUpView();
		 
		 initData();
		 
		 setUpListener();
	 }

	private void initData() {
		SharedPreferences preferences = getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
		// A missing key reads as 1 (on) here, while WelcomeActivity reads the same key with
		// default 0. Until the first tap stores a value, this screen shows on while
		// WelcomeActivity treats the flag as off.
		gesture_state = preferences.getInt("gesture_state", 1);
		// Any value other than 0 or 1 leaves the icon and visibility as the layout sets them.
		if(gesture_state == 1){//手势开启
			iv_gesture_state.setImageResource(R.drawable.open_icon);
			ll_show_gesture.setVisibility(View.VISIBLE);
		}else if(gesture_state ==0){//手势关闭。
			iv_gesture_state.setImageResource(R.drawable.close_icon);
			ll_show_gesture.setVisibility(View.GONE);
		}
		
	}

	private void setUpView() {
		//顶部
		top_panel = findViewById(R.id.home_top);
		findViewById(R.id.top_btn_right).setVisibility(View.GONE);
		top_btn_left = (TextView) top_panel.findViewById(R.id.top_btn_left);
		top_btn_left.setText("手势密码");
		top_title = (TextView) top_panel.findViewById(R.id.top_title);
		top_title.setText("设置手势密码");
		
		tv_set_gesture = (TextView) findViewById(R.id.tv_set_gesture_pwd);
		iv_gesture_state = (ImageView) findViewById(R.id.iv_gesture_state);
		ll_gesture_state = (LinearLayout) findViewById(R.id.linear_gesture_state);
		
		ll_show_gesture = (LinearLayout) findViewById(R.id.ll_show_gesture);
		
	}

	private void setUpListener() {
		top_btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_set_gesture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,SafeHandPwdActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				// Finishing here means going back from the pattern screen skips this one.
				finish();
			}
		});
		
		ll_gesture_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(gesture_state==1){//手势开启，点击关闭
					iv_gesture_state.setImageResource(R.drawable.close_icon);
					ll_show_gesture.setVisibility(View.GONE);
					gesture_state = 0;
				}else if(gesture_state==0){//手势关闭，点击开启 
					iv_gesture_state.setImageResource(R.drawable.open_icon);
					ll_show_gesture.setVisibility(View.VISIBLE);
					gesture_state = 1;
				}
				// commit writes synchronously, so the new flag is stored before the click handler
				// returns.
				edit = getSharedPreferences("AccessToken", Context.MODE_PRIVATE).edit();
				edit.putInt("gesture_state", gesture_state);
				edit.commit();
				
			}
		});
	
	}

	
}
