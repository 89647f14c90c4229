package com.df.ui.schedule;

import android.os.AsyncTask;

import com.calretor.office.R;
import com.df.bg.net.ScheduleApi;
import com.df.bg.util.parser.ScheduleParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.UserSession;

/**
 * Fills EditScheduleViewActivity's choices: the lead times at once (as AddScheduleLoadTask makes
 * them), the schedule types from the server (none until it answers).
 */
class EditScheduleLoadTask extends AsyncTask<Void, Void, String[]> {

	private final EditScheduleViewActivity activity;

	EditScheduleLoadTask(EditScheduleViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.scheduleTypes = new String[0];
		activity.aheadMinItems = AddScheduleLoadTask.aheadMinItems(activity.getResources().getStringArray(R.array.schedule_select_time));
	}

	@Override
	protected String[] doInBackground(Void... params) {
		String result = ScheduleApi.getTypes(UserSession.getToken());
		return ResponseChecker.isSuccess(result) ? ScheduleParser.parseTypes(result) : null;
	}

	@Override
	protected void onPostExecute(String[] types) {
		if (types != null) {
			activity.scheduleTypes = types;
		}
	}
}
