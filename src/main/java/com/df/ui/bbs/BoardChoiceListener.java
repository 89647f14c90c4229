package com.df.ui.bbs;

import android.content.DialogInterface;

/** The chosen board of the move form. */
class BoardChoiceListener implements DialogInterface.OnClickListener {

	private final MoveTopicActivity activity;

	BoardChoiceListener(MoveTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectedBoardIndex = which;
		activity.boardNameView.setText(activity.boardNames[which]);
		dialog.dismiss();
	}
}
