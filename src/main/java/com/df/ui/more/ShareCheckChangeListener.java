package com.df.ui.more;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The share box of the bookmark form: a shared bookmark (share type 1) takes the staff to share
 * with (the add button), an unshared one (0) shows the field in its place.
 */
class ShareCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final ActbookmarkAdd activity;

	ShareCheckChangeListener(ActbookmarkAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.shareType = isChecked ? 1 : 0;
		activity.addShareStaffButton.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		activity.openEdit.setVisibility(isChecked ? View.GONE : View.VISIBLE);
	}
}
