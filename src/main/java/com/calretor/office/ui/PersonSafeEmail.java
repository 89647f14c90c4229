/*
 * Shows the member's bound email address and offers changing or removing it. The address comes
 * from AccountUtils and is re-read in onResume, so it is current after returning from the screens
 * opened here. The change row opens PersonEmailCodeActivity with type 5 to enter a new address.
 * The delete row skips entry and opens RegisterCodeActivity directly with type 7 and the stored
 * address.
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
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.AccountUtils;

public class PersonSafeEmail extends BaseActivity implements OnClickListener {
	private TextView top_btn_left;
	private TextView top_title;
	private TextView top_btn_right;

	private TextView tv_buildingEmail;
	private LinearLayout linear_updateEmail, linear_deleteEmail;
	private Context mContext;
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
		// Reading here instead of in onCreate refreshes the shown address every time the user
		// comes back from the change or remove flow.
		tv_buildingEmail.setText(AccountUtils.getEmail(mContext));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_left:
			this.finish();
			break;
		case R.id.linear_updateEmail:
			bind(5);
			break;
		case R.id.linear_deleteEmail:
			// Removal needs no new input, so it goes straight to the code screen.
			unbind(7);
			break;
		default:
			break;
		}

	}

	// type == 4 绑定邮箱，type == 5 更换邮箱
	private void bind(int type) {
		Intent intent = new Intent(mContext, PersonEmailCodeActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * The address is read at tap time and sent under "emailAddress", the same key
	 * PersonEmailCodeActivity uses when it starts the code screen.
	 */
	private void unbind(int type) {
		Intent intent = new Intent(mContext, RegisterCodeActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("emailAddress", AccountUtils.getEmail(mContext));
		startActivity(intent);
	}
}
