package com.df.ui.trends;

import android.view.View;

import com.calretor.office.R;

/** Shows or hides the feed's search box. */
class RightButtonClickListener implements View.OnClickListener {

	private final TrendListActivity activity;

	RightButtonClickListener(TrendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View search = activity.findViewById(R.id.linear);
		search.setVisibility(search.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
