package com.df.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.UserModel;
import com.df.ui.trends.TrendListActivity;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.DeletableEditText;

/**
 * What LoginView does with a login's outcome: a login is kept as the program's login and the
 * side-menu home (动态) opens; no attempt, or a failed one with the server's message, shows the
 * login form.
 */
class LoginCallback implements LoginListener {

	private final LoginView activity;
	private final Context context;

	LoginCallback(LoginView activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onLoginFinished(String answer) {
		if (answer == null) {
			showForm();
			return;
		}
		UserModel user = activity.utilHelper.saveLogin(context, answer, activity.userName, activity.password);
		if (user == null) {
			showForm();
			String msg = ResponseChecker.getErrorMessage(context, answer);
			activity.messageView.setText(msg);
			ToastUtil.show(context, msg);
			return;
		}
		activity.userModel = user;
		activity.startActivity(new Intent(context, TrendListActivity.class));
		activity.finish();
	}

	private void showForm() {
		if (activity.phoneInput != null) {
			activity.loginButton.setEnabled(true);
			return;
		}
		activity.setContentView(R.layout.df_login_form);
		activity.phoneInput = (DeletableEditText) activity.findViewById(R.id.etuser);
		activity.passwordInput = (DeletableEditText) activity.findViewById(R.id.etpwd);
		activity.loginButton = (Button) activity.findViewById(R.id.btn_login);
		activity.messageView = (TextView) activity.findViewById(R.id.tv_login_message);
		activity.hintView = (TextView) activity.findViewById(R.id.tv_register);
		activity.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The stored account (if any) is filled in; the password is typed again.
		activity.phoneInput.setText(UserSession.getLoginName());
		activity.loginButton.setOnClickListener(activity.clickListener);
		activity.hintView.setOnClickListener(activity.clickListener);
	}
}
