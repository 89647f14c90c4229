package com.df.ui.notepad;

import android.content.Intent;
import android.view.View;

/**
 * 确定: answers result 20 with every ticked staff id, also those a search hides ("staffs", each
 * followed by a comma: "3,2,", the form its callers split or trim) and the "content" the caller
 * sent along.
 */
class RightClickListener implements View.OnClickListener {

	private final ShareStaffAdrBookListActivity activity;

	RightClickListener(ShareStaffAdrBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StringBuilder ids = new StringBuilder();
		for (Object id : activity.extraMap.keySet()) {
			ids.append(id).append(",");
		}
		Intent data = new Intent();
		data.putExtra("staffs", ids.toString());
		data.putExtra("content", activity.getIntent().getStringExtra("content"));
		activity.setResult(20, data);
		activity.finish();
	}
}
