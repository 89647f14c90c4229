package com.df.ui.main;

import android.content.Intent;
import android.view.View;

import com.calretor.office.ui.WebViewActivity;
import com.calretor.office.util.PasswordEncryptor;

/**
 * Taps of LoginView's form: "登录" signs in; "注册" opens the registration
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
			intent.putExtra("url", "https://www.app.example/mobile/register.html");
			activity.startActivity(intent);
			return;
		}
		String name = activity.phoneInput.getText().toString().trim();
		String pwd = activity.passwordInput.getText().toString().trim();
		activity.userName = name;
		activity.password = PasswordEncryptor.encrypt(pwd);
		activity.messageView.setText("正在登录...");
		activity.loginButton.setEnabled(false);
		activity.loginTask = new LoginTask(activity);
		activity.loginTask.setLoginListener(activity.loginCallback);
		activity.loginTask.execute();
	}
}
