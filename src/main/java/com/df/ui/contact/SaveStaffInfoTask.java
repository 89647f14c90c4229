package com.df.ui.contact;

import android.app.Activity;
import android.os.AsyncTask;

import com.calretor.office.util.PrefsUtils;
import com.df.bg.net.request.StaffRequest;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

/**
 * Saves the profile form (the values the form took when 确定 was tapped) as the signed-in user's
 * own profile. On success the login kept on the device takes the new login name and name, and the
 * screen closes with RESULT_OK; otherwise the server's reason shows.
 */
class SaveStaffInfoTask extends AsyncTask<Void, Void, String> {

	private final EditStaffInfoActivity activity;
	private LoadingDialog dialog;

	SaveStaffInfoTask(EditStaffInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		dialog = new LoadingDialog(activity);
		dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		EditStaffInfoActivity a = activity;
		return StaffRequest.updateStaff(UserSession.getToken(), a.loginName, a.staffName, a.sex, a.birthday, a.nativePlace,
				a.cardId, a.school, a.degree, a.tel, a.qq, a.officeTel, a.address, a.email, a.intro, a.remark);
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
		if (ResponseChecker.isSuccess(result)) {
			PrefsUtils.putString2(activity, "loginname", activity.loginName);
			PrefsUtils.putString2(activity, "fullname", activity.staffName);
			ToastUtil.show(activity, "修改成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
		}
	}
}
