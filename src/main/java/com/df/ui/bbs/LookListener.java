package com.df.ui.bbs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/** Opens the topic's replies. */
class LookListener implements View.OnClickListener {

	private final BBSTopicDetailActivity activity;
	private final Dialog dialog;

	LookListener(BBSTopicDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		Intent intent = new Intent(activity, BBSTopicReplyListActivity.class);
		activity.bundle.putParcelable("topicInfo", activity.topicInfo);
		intent.putExtras(activity.bundle);
		activity.startActivity(intent);
	}
}
