/*
 * Shows the company registration form. onCreate registers the activity with ExitApplication, keeps
 * the phoneNum and code extras from the launching intent, binds the corporation, admin name and
 * two password fields, hides the right title button, and sets the title. Work happens in two
 * listeners built with this activity: RegisterBackListener for the back button and
 * RegisterSubmitListener for the register button.
 */
package com.df.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.df.bg.util.RegisterInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

// 注册
public class RegisterActivity extends BaseActivity {

	private Button backButton;
	private TextView rightBtnText;
	private TextView titleText;
	/**
	 * These fields have no access modifier, so they are package-private and other classes in this
	 * package, such as the listeners, can read them directly.
	 */
	EditText corpNameEdit;
	EditText adminNameEdit;
	EditText adminPwdEdit;
	EditText confirmPwdEdit;
	private Button registerButton;
	Context context;
	String corpName;
	String adminName;
	String adminPwd;
	String confirmPwd;
	String phoneNum;
	String code;
	Dialog progressDialog;
	SharedPreferences preferences;
	RegisterInfo registerInfo = new RegisterInfo();
	String pendingText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    ExitApplication.getInstance().addActivity(this); //退出
		setContentView(R.layout.register);
		context = this;
		// When either extra is absent, getStringExtra leaves phoneNum or code null.
		if (getIntent() != null) {
			phoneNum = getIntent().getStringExtra("phoneNum");
			code = getIntent().getStringExtra("code");
		}
		corpNameEdit = (EditText) this.findViewById(R.id.register_corpname);
		adminNameEdit = (EditText) this.findViewById(R.id.admin_name);
		adminPwdEdit = (EditText) this.findViewById(R.id.admin_pwd);
		confirmPwdEdit = (EditText) this.findViewById(R.id.admin_confirm_pwd);
		registerButton = (Button) this.findViewById(R.id.admin_register);
		backButton = (Button) this.findViewById(R.id.top_btn_left);
		rightBtnText = (TextView) this.findViewById(R.id.top_btn_right);
		rightBtnText.setVisibility(View.GONE);
		titleText = (TextView) this.findViewById(R.id.top_title);
		titleText.setText("注册");
		backButton.setOnClickListener(new RegisterBackListener(this));
		registerButton.setOnClickListener(new RegisterSubmitListener(this));
	}
}
