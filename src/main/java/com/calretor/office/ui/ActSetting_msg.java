package com.calretor.office.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.util.PrefsUtils;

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
		// df PushReceiver shows a push only while "ispush" is 1 (unset counts as 1)
		Switch push = (Switch) findViewById(R.id.visiable_new_msg_switch);
		push.setChecked(PrefsUtils.getInt2(this, "ispush", 1) == 1);
		push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PrefsUtils.putInt2(ActSetting_msg.this, "ispush", isChecked ? 1 : 0);
			}
		});
	}
}
