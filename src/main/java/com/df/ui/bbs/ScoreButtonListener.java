package com.df.ui.bbs;

import android.content.Intent;
import android.view.View;

/** Opens the score form with the topic's range; its result reloads the topic. */
class ScoreButtonListener implements View.OnClickListener {

	private final BBSTopicDetailActivity activity;

	ScoreButtonListener(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BBSTopicAddScoreActivity.class);
		intent.putExtra("mTopicScoreInfo", activity.scoreInfo);
		intent.putExtra("id", activity.topicInfo.getForumId());
		activity.startActivityForResult(intent, 100);
	}
}
