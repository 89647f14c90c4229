package com.df.ui.schedule;

import android.os.AsyncTask;

import com.df.bg.net.ScheduleApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * Sends the changed schedule of EditScheduleViewActivity (its form, type and reminder); on success
 * the screen answers 12 (the detail screen then closes too), else the server's message shows.
 */
class EditScheduleSaveTask extends AsyncTask<Void, Void, String> {

	private final EditScheduleViewActivity activity;
	private String typeName;

	EditScheduleSaveTask(EditScheduleViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		typeName = activity.scheduleTypeText.getText().toString();
	}

	@Override
	protected String doInBackground(Void... params) {
		return ScheduleApi.saveSchedule(UserSession.getToken(), activity.scheduleId, activity.scheduleInfo, typeName, activity.remindType,
				activity.aheadMinId, activity.aheadMinutes, activity.phoneNumber, activity.emailAddress);
	}

	@Override
	protected void onPostExecute(String result) {
		activity.progressDialog.dismiss();
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.show(activity.context, "保存成功");
			activity.setResult(12);
			activity.finish();
		} else {
			ToastUtil.show(activity.context, ResponseChecker.getErrorMessage(activity.context, result));
		}
	}
}
