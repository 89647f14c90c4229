package com.df.ui.check;

import android.view.View;

/**
 * The menu button of the leave detail opens the actions the leave allows the user.
 */
class MoreActionListener implements View.OnClickListener {

	private final ActChkLeaveDetail detail;

	MoreActionListener(ActChkLeaveDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		ActChkLeaveDetail.showActionDialog(detail);
	}
}
