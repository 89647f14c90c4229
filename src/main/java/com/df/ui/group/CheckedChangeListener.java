package com.df.ui.group;

import android.widget.CompoundButton;

/**
 * Keeps the group form's "anyone may join" choice.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final ActGroupAdd activity;

	CheckedChangeListener(ActGroupAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.isAllowAdd = isChecked;
	}
}
