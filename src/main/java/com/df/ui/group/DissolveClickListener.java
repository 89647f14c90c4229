package com.df.ui.group;

import android.content.DialogInterface;

/**
 * The 确认 of the detail screen's question: dissolves the group (GroupExitTask).
 */
class DissolveClickListener implements DialogInterface.OnClickListener {

	private final ActGroupDetail activity;
	private final int groupId;

	DissolveClickListener(ActGroupDetail activity, int groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new GroupExitTask(activity, groupId, true).execute();
	}
}
