package com.df.ui.schedule;

import android.content.Intent;
import android.view.View;

import com.df.ui.util.view.MyPersonInfoView;

/**
 * The owner's head picture opens the owner's info.
 */
class DetailsHeadIconClickListener implements View.OnClickListener {

	private final ScheduleDetailsActvitiy activity;

	DetailsHeadIconClickListener(ScheduleDetailsActvitiy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, MyPersonInfoView.class);
		intent.putExtra("id", activity.scheduleInfo.getStaff().getId());
		activity.startActivity(intent);
	}
}
