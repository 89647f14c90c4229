/*
 * Shows the member's bound mobile number and offers changing or removing it. The number comes from
 * AccountUtils and is re-read in onResume, so it is current after returning from the screens
 * opened here. The change row opens RegisterPhoneNumActivity with type 3 to enter a number. The
 * delete row skips entry and opens RegisterCodeActivity with type 6 and the stored number.
 */
package com.calretor.office.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.util.AccountUtils;

public class PersonSafePhone extends BaseActivity implements OnClickListener {
	private TextView top_btn_left;
	private TextView top_title;
	private TextView top_btn_right;

	private TextView tv_buildingPhone;
	private LinearLayout linear_updatePhone, linear_deletePhone;
	private Context mContext;
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myperson_safephone);
		mContext = this;
		if (getIntent() != null) {
			// Null when the starting intent has no "phoneNum" extra.
			phoneNum = getIntent().getStringExtra("phoneNum");
		}

		findById();
	}

	private void findById() {
		top_btn_left = (TextView) findViewById(R.id.top_btn_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_btn_right = (TextView) findViewById(R.id.top_btn_right);
		top_btn_right.setVisibility(View.GONE);
		top_btn_left.setOnClickListener(this);
		top_btn_left.setText(getString(R.string.account));
		top_title.setText("绑定手机号");

		tv_buildingPhone = (TextView) findViewById(R.id.tv_buildingPhone);
		linear_updatePhone = (LinearLayout) findViewById(R.id.linear_updatePhone);
		linear_deletePhone = (LinearLayout) findViewById(R.id.linear_deletePhone);
		linear_updatePhone.setOnClickListener(this);
		linear_deletePhone.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on each resume, so the text reflects any change finished in the bind or unbind
		// screens.
		tv_buildingPhone.setText(AccountUtils.getMobile(mContext));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_left:
			this.finish();
			break;
		case R.id.linear_updatePhone:
			bind(3);
			break;
		case R.id.linear_deletePhone:
			unbind(6);
			break;
		default:
			break;
		}

	}

	// type == 3 绑定手机
	private void bind(int type) {
		Intent intent = new Intent(mContext, RegisterPhoneNumActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	private void unbind(int type) {
		Intent intent = new Intent(mContext, RegisterCodeActivity.class);
		intent.putExtra("type", type);
		// The phone flow sends its number under "phoneNum", while the email flow uses
		// "emailAddress", so the code screen gets a different key for each channel.
		intent.putExtra("phoneNum", AccountUtils.getMobile(mContext));
		startActivity(intent);
	}
}
