package com.df.ui.schedule;

import android.content.DialogInterface;

import com.df.bg.view.model.AheadMinItem;

/**
 * The picked lead time: its label in the field, its minutes and position kept for the save.
 */
class AddAheadMinListener implements DialogInterface.OnClickListener {

	private final AddScheduleViewActivity activity;

	AddAheadMinListener(AddScheduleViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AheadMinItem item = (AheadMinItem) activity.aheadMinItems.get(which);
		activity.selectedAheadIndex = which;
		activity.aheadMinutes = item.getMinutes();
		activity.aheadMinInput.setText(item.getName());
		dialog.dismiss();
	}
}
