package com.df.ui.bbs;

import android.view.View;

import com.df.bg.net.ForumService;
import com.df.ui.util.widget.BaseActivity;

/** Shares the topic with the chosen recipient and message (off the main thread). */
class ShareSendClickListener implements View.OnClickListener {

	private final BBSTopicShareActvity activity;

	ShareSendClickListener(BBSTopicShareActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String content = activity.contentEdit.getText().toString();
		activity.executor.submit(new Runnable() {
			@Override
			public void run() {
				String result = ForumService.shareTopic(BaseActivity.UserSession.getToken(), activity.topicInfo.getForumId(),
						activity.toType, activity.toId, content);
				activity.handler.obtainMessage(0, result).sendToTarget();
			}
		});
	}
}
