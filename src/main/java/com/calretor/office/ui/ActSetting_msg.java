package com.calretor.office.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calretor.office.R;

/**
 * 消息设置
 */
public class ActSetting_msg extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting_msg);
		findViewById(R.id.top_btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.top_title)).setText("消息设置");
		findViewById(R.id.top_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
