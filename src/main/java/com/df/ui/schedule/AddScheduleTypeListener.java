package com.df.ui.schedule;

import android.content.DialogInterface;

/**
 * The picked schedule type goes into the type field.
 */
class AddScheduleTypeListener implements DialogInterface.OnClickListener {

	private final AddScheduleViewActivity activity;

	AddScheduleTypeListener(AddScheduleViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.scheduleTypeText.setText(activity.scheduleTypes[which]);
		dialog.dismiss();
	}
}
