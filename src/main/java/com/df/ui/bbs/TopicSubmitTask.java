package com.df.ui.bbs;

import com.df.bg.net.ForumService;
import com.df.ui.util.widget.BaseActivity;

/**
 * Posts the form's topic (off the main thread: the form submits it to its executor), with the group
 * when the form was opened from one, the reward and the tags; the answer goes to the form's
 * handler.
 */
class TopicSubmitTask implements Runnable {

	private final BBSTopicAddActvity activity;

	TopicSubmitTask(BBSTopicAddActvity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String result = ForumService.addTopic(BaseActivity.UserSession.getToken(), activity.topicInfo,
				activity.openType == 1 ? activity.groupId : 0, activity.reward, activity.tabInput.getText().toString().trim());
		activity.uiHandler.obtainMessage(0, result).sendToTarget();
	}
}
