package com.df.ui.bbs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/** Opens the move form for the topic. */
class MoveListener implements View.OnClickListener {

	private final BBSTopicDetailActivity activity;
	private final Dialog dialog;

	MoveListener(BBSTopicDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		Intent intent = new Intent(activity, MoveTopicActivity.class);
		intent.putExtra("info", activity.topicInfo);
		activity.startActivity(intent);
	}
}
