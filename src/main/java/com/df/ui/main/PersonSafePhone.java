/*
 * Shows the mobile number bound to the current member and starts either the change flow in
 * RegisterPhoneNumActivity or the removal flow in RegisterCodeActivity, tagging each with an
 * integer "type" extra. The number is kept in phoneNum, which is shared by onResume, which
 * displays it, and unbind, which forwards it.
 */
package com.df.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.bean.MemberInfo;
import com.df.ui.util.UserUtil;
import com.calretor.office.R;

public class PersonSafePhone extends BaseActivity implements View.OnClickListener {

	private TextView top_btn_left, top_btn_right, top_title, tv_buildingPhone;

	private LinearLayout linear_updatePhone, linear_deletePhone;
	private Context mContext;
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myperson_safephone);
		mContext = this;
		if (getIntent() != null) {
			// Used only by the removal flow. onResume replaces it with the number from member
			// info, which is also the displayed number.
			phoneNum = getIntent().getStringExtra("phoneNum");
		}
		findById();
	}

	private void findById() {
		top_btn_left = (TextView) findViewById(R.id.top_btn_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_btn_right = (TextView) findViewById(R.id.top_btn_right);
		// The right title button is hidden, and the left one is relabeled with the account string
		// and finishes the screen when clicked.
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
		// Read again on each resume, so the displayed number follows the stored member info when
		// the change or removal flow returns here.
		MemberInfo info = UserUtil.getMemberInfo(mContext);
		phoneNum = info.getMobile();
		tv_buildingPhone.setText(phoneNum);//绑定的手机号
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_left:
			finish();
			break;
		case R.id.linear_updatePhone:
			// 3 and 6 are only forwarded as the "type" extra. The change flow gets no number,
			// while the removal flow also gets the current one.
			bind(3);
			break;
		case R.id.linear_deletePhone:
			unbind(6);
			break;
		default:
			break;
		}
	}

	private void bind(int type) {
		// Only the type code is passed, so the change screen starts without the current number.
		Intent intent = new Intent(mContext,RegisterPhoneNumActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	private void unbind(int type) {
		Intent intent = new Intent(mContext,RegisterCodeActivity.class);
		intent.putExtra("type", type);
		// Passes the number read in onResume, the one shown on screen.
		intent.putExtra("phoneNum", phoneNum);
		startActivity(intent);
	}

}
