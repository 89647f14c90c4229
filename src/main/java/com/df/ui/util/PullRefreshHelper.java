package com.df.ui.util;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.calretor.office.R;

/**
 * Shows a list screen's load in progress: its loading row (R.id.loading) appears and its list
 * (R.id.mListView) goes to the given row; the screen's load task hides the row when it is done.
 */
public class PullRefreshHelper {

	private final Activity activity;

	public PullRefreshHelper(Activity activity) {
		this.activity = activity;
	}

	public void start(int position) {
		View loading = activity.findViewById(R.id.loading);
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
		View list = activity.findViewById(R.id.mListView);
		if (list instanceof ListView) {
			((ListView) list).setSelection(position);
		}
	}
}
