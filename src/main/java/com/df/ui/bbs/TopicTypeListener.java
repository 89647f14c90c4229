package com.df.ui.bbs;

import android.content.DialogInterface;
import android.view.View;

/**
 * The picked topic type (普通贴, 投票贴, pk贴, 评分贴) shows its fields: an end time and the
 * anonymity for all but a normal topic, and the vote, PK or score fields.
 */
class TopicTypeListener implements DialogInterface.OnClickListener {

	private final BBSTopicAddActvity activity;

	TopicTypeListener(BBSTopicAddActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.votingType = which;
		activity.topicTypeView.setText(activity.topicTypes[which]);
		activity.endTimeLayout.setVisibility(which != 0 ? View.VISIBLE : View.GONE);
		activity.anonymousLayout.setVisibility(which != 0 ? View.VISIBLE : View.GONE);
		activity.votingLayout.setVisibility(which == 1 ? View.VISIBLE : View.GONE);
		activity.pkLayout.setVisibility(which == 2 ? View.VISIBLE : View.GONE);
		activity.scoreLayout.setVisibility(which == 3 ? View.VISIBLE : View.GONE);
	}
}
