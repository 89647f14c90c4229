package com.df.ui.main;

import android.os.AsyncTask;
import android.view.View;

import com.calretor.office.R;
import com.calretor.office.util.PasswordEncryptor;
import com.df.bg.util.RegisterInfo;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.LoadingDialog;

/**
 * "完成" of SetPwdActivity: sets the new password of the member of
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
		if (!pwd.equals(activity.pwdAgainEdit.getText().toString().trim())) {
			ToastUtil.showToast(activity, activity.getString(R.string.confirm_pwd_wrong));
			return;
		}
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
