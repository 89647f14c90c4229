package com.df.ui.trends;

import android.os.AsyncTask;

import java.util.LinkedList;

/**
 * Searches the feed for the given words (the list afresh from the server, list type 2); an empty
 * search shows the whole list again. Without words given there is nothing to search.
 */
class SearchTask extends AsyncTask<String, Void, LinkedList> {

	private final TrendListActivity activity;

	SearchTask(TrendListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected LinkedList doInBackground(String... words) {
		if (words.length == 0) {
			return null;
		}
		activity.keyword = words[0];
		activity.listType = 2;
		TrendListActivity.loadTrendData(activity);
		return activity.dataList;
	}

	@Override
	protected void onPostExecute(LinkedList trends) {
		if (trends != null) {
			LoadTask.show(activity);
		}
	}
}
