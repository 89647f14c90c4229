package com.df.ui.schedule;

import android.os.AsyncTask;

import com.calretor.office.R;
import com.df.bg.net.ScheduleApi;
import com.df.bg.util.parser.ScheduleParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.AheadMinItem;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * Fills AddScheduleViewActivity's choices: the lead times of R.array.schedule_select_time at once
 * (id = position + 1, the minutes read from the label: 分钟, 小时, 天), the schedule types from
 * the server (none until it answers).
 */
class AddScheduleLoadTask extends AsyncTask<Void, Void, String[]> {

	private final AddScheduleViewActivity activity;

	AddScheduleLoadTask(AddScheduleViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.scheduleTypes = new String[0];
		activity.aheadMinItems = aheadMinItems(activity.getResources().getStringArray(R.array.schedule_select_time));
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

	/** "15分钟" is 15 minutes, "1小时" 60, "1天" 1440. */
	static LinkedList aheadMinItems(String[] labels) {
		LinkedList items = new LinkedList();
		for (int i = 0; i < labels.length; i++) {
			AheadMinItem item = new AheadMinItem();
			item.setId(i + 1);
			item.setName(labels[i]);
			int number = Integer.parseInt(labels[i].replaceAll("\\D", ""));
			item.setMinutes(labels[i].contains("天") ? number * 1440 : labels[i].contains("小时") ? number * 60 : number);
			items.add(item);
		}
		return items;
	}
}
