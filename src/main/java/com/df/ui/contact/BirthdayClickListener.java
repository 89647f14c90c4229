package com.df.ui.contact;

import android.view.View;

import com.df.ui.util.view.DatePicker;

/**
 * The birthday of the profile form is picked from a calendar.
 */
class BirthdayClickListener implements View.OnClickListener {

	private final EditStaffInfoActivity activity;

	BirthdayClickListener(EditStaffInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog = new DatePicker(activity, activity.birthdayView, com.calretor.office.R.string.df_birthday);
		activity.progressDialog.show();
	}
}
