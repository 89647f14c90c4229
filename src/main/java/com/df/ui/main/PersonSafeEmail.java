/*
 * Shows the email bound to the current member and offers two flows. Changing it opens
 * PersonEmailCodeActivity and removing it opens RegisterCodeActivity, and each is started with an
 * integer "type" extra. The address is re-read from UserUtil's member info on every resume, so the
 * shown value follows the stored member info each time the screen returns.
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

public class PersonSafeEmail extends BaseActivity implements View.OnClickListener {
	private TextView top_btn_left, top_btn_right, top_title, tv_buildingEmail;
	private LinearLayout linear_updateEmail, linear_deleteEmail;
	private Context mContext;
	/**
	 * Assigned in onResume, which Android runs before any click, so unbind can read the email from
	 * it.
	 */
	private MemberInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myperson_safeemail);
		mContext = this;
		findById();
	}

	private void findById() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_btn_right = (TextView) findViewById(R.id.top_btn_right);
		top_btn_right.setVisibility(View.GONE);

		top_btn_left = (TextView) findViewById(R.id.top_btn_left);
		top_btn_left.setOnClickListener(this);
		// The left title button is relabeled with the account string and acts as back; the right
		// one is hidden.
		top_btn_left.setText(getString(R.string.account));
		top_title.setText("绑定邮箱");
		tv_buildingEmail = (TextView) findViewById(R.id.tv_buildingEmail);
		linear_updateEmail = (LinearLayout) findViewById(R.id.linear_updateEmail);
		linear_deleteEmail = (LinearLayout) findViewById(R.id.linear_deleteEmail);
		linear_updateEmail.setOnClickListener(this);
		linear_deleteEmail.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		info = UserUtil.getMemberInfo(mContext);
		tv_buildingEmail.setText(info.getEmail());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_left:
			finish();
			break;
		case R.id.linear_updateEmail:
			// 5 and 7 are only passed on as the "type" extra; nothing in this class interprets
			// them.
			bind(5);
			break;
		case R.id.linear_deleteEmail:
			unbind(7);
			break;
		default:
			break;
		}
	}

	private void bind(int type) {
		Intent intent = new Intent(mContext,PersonEmailCodeActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	private void unbind(int type) {
		Intent intent = new Intent(mContext,RegisterCodeActivity.class);
		intent.putExtra("type", type);
		// The removal flow also receives the currently bound address, taken from the info loaded
		// at the last resume.
		intent.putExtra("emailAddress", info.getEmail());
		startActivity(intent);
	}

}
