package com.df.ui.check;

import android.view.View;

/**
 * The menu button of the overtime detail opens the actions the overtime allows the user.
 */
class DetailClickListener implements View.OnClickListener {

	private final ActChkOvertimeDetail detail;

	DetailClickListener(ActChkOvertimeDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		ActChkOvertimeDetail.showOperationDialog(detail);
	}
}
