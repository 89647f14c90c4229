package com.df.ui.more;

import android.content.Intent;
import android.view.View;

import com.calretor.office.attend.SignPostionsActivity;

/**
 * The back office's position row: the attendance positions to correct (the program's
 * SignPostionsActivity).
 */
class PositionRowClickListener implements View.OnClickListener {

	private final ActBackManager activity;

	PositionRowClickListener(ActBackManager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SignPostionsActivity.class));
	}
}
