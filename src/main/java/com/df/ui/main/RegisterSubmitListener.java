package com.df.ui.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.calretor.office.util.PasswordEncryptor;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.trends.TrendListActivity;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.LoadingDialog;

/**
 * "注册" of RegisterActivity: registers the company and its administrator for
 * the verified phone (extras phoneNum, code), keeps the login that the server answers and opens
 * the side-menu home.
 */
class RegisterSubmitListener implements View.OnClickListener {

	private final RegisterActivity activity;

	RegisterSubmitListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.corpName = activity.corpNameEdit.getText().toString().trim();
		activity.adminName = activity.adminNameEdit.getText().toString().trim();
		activity.adminPwd = activity.adminPwdEdit.getText().toString().trim();
		activity.confirmPwd = activity.confirmPwdEdit.getText().toString().trim();
		if (!activity.adminPwd.equals(activity.confirmPwd)) {
			ToastUtil.showToast(activity, "两次输入的密码不一致");
			return;
		}
		final String password = PasswordEncryptor.encrypt(activity.adminPwd);
		activity.progressDialog = LoadingDialog.create(activity, "正在注册...");
		activity.progressDialog.show();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return activity.registerInfo.register(activity.phoneNum, activity.code, activity.corpName, activity.adminName,
						password);
			}

			@Override
			protected void onPostExecute(String answer) {
				activity.progressDialog.dismiss();
				if (activity.registerInfo.saveLogin(activity, answer, activity.phoneNum, password) == null) {
					ToastUtil.showToast(activity, ResponseChecker.getErrorMessage(activity, answer));
					return;
				}
				ToastUtil.showToast(activity, "注册成功");
				activity.startActivity(new Intent(activity, TrendListActivity.class));
				activity.finish();
			}
		}.execute();
	}
}
