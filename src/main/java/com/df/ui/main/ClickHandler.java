package com.df.ui.main;

import android.content.Intent;
import android.view.View;

import com.calretor.office.R;
import com.calretor.office.ui.WebViewActivity;
import com.calretor.office.util.PasswordEncryptor;
import com.df.bg.util.NetworkUtil;
import com.df.ui.util.ToastUtil;

/**
 * Taps of LoginView's form: "登录" checks the input and signs in; "注册" opens the registration
 * page, as the program's login screen does.
 */
class ClickHandler implements View.OnClickListener {

	private final LoginView activity;

	ClickHandler(LoginView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.hintView) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", "http://www.app.example/mobile/register.html");
			activity.startActivity(intent);
			return;
		}
		String name = activity.phoneInput.getText().toString().trim();
		String pwd = activity.passwordInput.getText().toString().trim();
		if (name.length() == 0) {
			activity.messageView.setText("请输入账号！");
			ToastUtil.showToast(activity, "请输入账号！");
			return;
		}
		if (pwd.length() == 0) {
			activity.messageView.setText("请输入密码！");
			ToastUtil.showToast(activity, "请输入密码！");
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, R.string.networkstatus_false);
			return;
		}
		activity.userName = name;
		activity.password = PasswordEncryptor.encrypt(pwd);
		activity.messageView.setText("正在登录...");
		activity.loginButton.setEnabled(false);
		activity.loginTask = new LoginTask(activity);
		activity.loginTask.setLoginListener(activity.loginCallback);
		activity.loginTask.execute();
	}
}
