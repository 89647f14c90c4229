package com.df.ui.schedule;

import android.app.Activity;
import android.os.AsyncTask;

import com.df.bg.net.ScheduleApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * Sends the new schedule of AddScheduleViewActivity (its form, type and reminder); on success the
 * screen answers RESULT_OK and closes, else the server's message shows.
 */
class AddScheduleSaveTask extends AsyncTask<Void, Void, String> {

	private final AddScheduleViewActivity activity;
	private String typeName;

	AddScheduleSaveTask(AddScheduleViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		typeName = activity.scheduleTypeText.getText().toString();
	}

	@Override
	protected String doInBackground(Void... params) {
		return ScheduleApi.saveSchedule(UserSession.getToken(), 0, activity.scheduleInfo, typeName, activity.remindType,
				activity.aheadMinId, activity.aheadMinutes, activity.phoneNumber, activity.emailAddress);
	}

	@Override
	protected void onPostExecute(String result) {
		activity.progressDialog.dismiss();
		if (ResponseChecker.isSuccess(result)) {
			ToastUtil.show(activity.context, "保存成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastUtil.show(activity.context, ResponseChecker.getErrorMessage(activity.context, result));
		}
	}
}
