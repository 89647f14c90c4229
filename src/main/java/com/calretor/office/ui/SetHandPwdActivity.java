/*
 * Shows an on/off switch for a gesture password and opens the screen that sets one. onCreate binds
 * the views first, then initData reads the stored gesture_state int from the AccessToken
 * preferences, where 1 means on and is the default, and shows the matching icon and options panel.
 * setUpListener must run after setUpView because it attaches listeners to the views found there.
 * Tapping the switch row flips the in-memory state, updates the icon and panel, and writes the new
 * value back. Tapping the set-password text starts SafeHandPwdActivity with type 1 and closes this
 * screen.
 */
package com.calretor.office.ui;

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
	private TextView top_btn_left,top_title;
	
	private ImageView iv_gesture_state;
	private LinearLayout ll_gesture_state,ll_show_gesture;
	private int gesture_state = 1; //默认为1，是开启状态；0是关闭状态
	private SharedPreferences.Editor edit;
	private TextView tv_set_gesture;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_gesture_pwd);
		mContext=this;
		setUpView();
		initData();
		
		setUpListener();
	}

	private void initData() {
		SharedPreferences sp = this.getSharedPreferences("AccessToken", MODE_PRIVATE);
		gesture_state = sp.getInt("gesture_state",1);
		// Only 1 and 0 are handled; any other stored value leaves the icon and panel as the layout
		// defines them.
		if(gesture_state == 1){
			iv_gesture_state.setImageResource(R.drawable.open_icon);
			ll_show_gesture.setVisibility(View.VISIBLE);
		}else if(gesture_state == 0){
			iv_gesture_state.setImageResource(R.drawable.close_icon);
			ll_show_gesture.setVisibility(View.GONE);
		}
	}


	private void setUpView() {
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
	
	private void setUpListener(){
		top_btn_left.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		tv_set_gesture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SafeHandPwdActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so it is not shown again when
				// the password screen closes.
				finish();
			}
		});
		
		ll_gesture_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The value in memory decides the flip. For example, a tap with state 1 shows the
				// closed icon, hides the panel, and saves 0.
				if(gesture_state == 1){
					iv_gesture_state.setImageResource(R.drawable.close_icon);
					ll_show_gesture.setVisibility(View.GONE);
					gesture_state = 0;
				}else if(gesture_state == 0){
					iv_gesture_state.setImageResource(R.drawable.open_icon);
					ll_show_gesture.setVisibility(View.VISIBLE);
					gesture_state = 1;
				}
				edit = getSharedPreferences("AccessToken", MODE_PRIVATE).edit();
				edit.putInt("gesture_state", gesture_state);
				// commit writes synchronously, so the next initData reads the new value.
				edit.commit();
			}
		});
	}
	
}
