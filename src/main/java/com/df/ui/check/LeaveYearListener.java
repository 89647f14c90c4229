package com.df.ui.check;

import android.content.DialogInterface;

/**
 * The annual leave year picked in the leave form (new or edit): shows it and loads the annual
 * leave left in it (ApprovalSync / StaffSelectTask); until then the days left show empty.
 */
class LeaveYearListener implements DialogInterface.OnClickListener {

	private ActChkLeaveAdd addScreen;
	private ActChkLeaveMod modScreen;

	LeaveYearListener(ActChkLeaveAdd screen) {
		addScreen = screen;
	}

	LeaveYearListener(ActChkLeaveMod screen) {
		modScreen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (addScreen != null) {
			String year = ActChkLeaveAdd.yearOptions[which];
			addScreen.yearView.setText(year);
			addScreen.yearDayView.setText("");
			addScreen.pendingSync = new ApprovalSync(addScreen);
			addScreen.pendingSync.execute(year);
		} else {
			String year = ActChkLeaveMod.yearOptions[which];
			modScreen.yearText.setText(year);
			modScreen.yearDayText.setText("");
			modScreen.staffTask = new StaffSelectTask(modScreen);
			modScreen.staffTask.execute(year);
		}
		dialog.dismiss();
	}
}
