package com.df.ui.trends;

import android.os.AsyncTask;

import com.df.bg.db.dao.DataCounter;
import com.df.ui.util.widget.BaseActivity;

import java.util.LinkedList;

/**
 * Shows the messages stored on the phone at once (and counts them), while the server's are still
 * loading.
 */
class InitTask extends AsyncTask<Integer, Void, LinkedList> {

	private final TrendListActivity activity;

	InitTask(TrendListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected LinkedList doInBackground(Integer... params) {
		activity.totalCount = DataCounter.getCount(activity, "TrendsInfo", "DataIflag = " + activity.dataFlag
				+ " and userid = " + BaseActivity.UserSession.getUserId());
		return TrendListActivity.queryFirstPage(activity);
	}

	@Override
	protected void onPostExecute(LinkedList trends) {
		if (activity.dataList.isEmpty() && trends.size() > 0) {
			activity.dataList = trends;
			activity.adapter.setItems(trends);
		}
	}
}
