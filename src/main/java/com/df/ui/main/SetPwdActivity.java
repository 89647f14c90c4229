/*
 * Shows the screen for entering a new password twice. It carries the phoneNum and code extras from
 * the launching intent, registers with ExitApplication, and sets the title. The back and next
 * buttons are handled by SetPwdBackListener and SetPwdNextListener, each given this activity.
 */
package com.df.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

// 设置密码
public class SetPwdActivity extends BaseActivity {
	/**
	 * Package-private, so the same-package listeners can read the entered passwords and the extras
	 * directly.
	 */
	EditText pwdEdit;
	EditText pwdAgainEdit;
	private Button nextButton;
	Context context;
	String phoneNum;
	String code;
	Dialog dialog;
	private Button backButton;
	private TextView titleText;
	private TextView rightBtnText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Registered with the same ExitApplication instance whose exitApp MenuActivity calls on a
	    // double back press.
	    ExitApplication.getInstance().addActivity(this); //退出
		setContentView(R.layout.register_pwd);
		context = this;
		if (getIntent() != null) {
			phoneNum = getIntent().getStringExtra("phoneNum");
			code = getIntent().getStringExtra("code");
		}
		backButton = (Button) this.findViewById(R.id.top_btn_left);
		titleText = (TextView) this.findViewById(R.id.top_title);
		rightBtnText = (TextView) this.findViewById(R.id.top_btn_right);
		rightBtnText.setVisibility(View.GONE);
		nextButton = (Button) this.findViewById(R.id.btn_next_step);
		pwdEdit = (EditText) this.findViewById(R.id.et_pwd);
		pwdAgainEdit = (EditText) this.findViewById(R.id.et_pwd_again);
		titleText.setText("忘记密码");
		backButton.setOnClickListener(new SetPwdBackListener(this));
		nextButton.setOnClickListener(new SetPwdNextListener(this));
	}
}
