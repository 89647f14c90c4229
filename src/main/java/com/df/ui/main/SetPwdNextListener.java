package com.df.ui.main;

import android.os.AsyncTask;
import android.view.View;

import com.calretor.office.R;
import com.calretor.office.util.PasswordEncryptor;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.RegisterInfo;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.LoadingDialog;

/**
 * "完成" of SetPwdActivity: checks the two entries and sets the new password of the member of
 * the verified phone (extras phoneNum, code); done, the screen closes.
 */
class SetPwdNextListener implements View.OnClickListener {

	private final SetPwdActivity activity;

	SetPwdNextListener(SetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String pwd = activity.pwdEdit.getText().toString().trim();
		String again = activity.pwdAgainEdit.getText().toString().trim();
		if (pwd.length() == 0) {
			ToastUtil.showToast(activity, "请输入新密码！");
		} else if (again.length() == 0) {
			ToastUtil.showToast(activity, "请再次输入新密码！");
		} else if (!pwd.equals(again)) {
			ToastUtil.showToast(activity, "两次输入的密码不一致！");
		} else if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, R.string.networkstatus_false);
		} else {
			final String password = PasswordEncryptor.encrypt(pwd);
			activity.dialog = LoadingDialog.create(activity, "提交中...");
			activity.dialog.show();
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					return new RegisterInfo().setPassword(activity.phoneNum, activity.code, password);
				}

				@Override
				protected void onPostExecute(String answer) {
					activity.dialog.dismiss();
					if (!ResponseChecker.isSuccess(answer)) {
						ToastUtil.showToast(activity, ResponseChecker.getErrorMessage(activity, answer));
						return;
					}
					ToastUtil.showToast(activity, "密码设置成功，请用新密码登录");
					activity.finish();
				}
			}.execute();
		}
	}
}
