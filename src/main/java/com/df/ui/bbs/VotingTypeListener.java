package com.df.ui.bbs;

import android.content.DialogInterface;
import android.view.View;

/** The picked vote mode (单选, 多选); a multiple vote asks for its least number of choices. */
class VotingTypeListener implements DialogInterface.OnClickListener {

	private final BBSTopicAddActvity activity;

	VotingTypeListener(BBSTopicAddActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.votingMust = which;
		activity.votingTypeText.setText(activity.votingTypes[which]);
		activity.votingMustLayout.setVisibility(which == 1 ? View.VISIBLE : View.GONE);
	}
}
