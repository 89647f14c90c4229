package com.df.ui.bbs;

import android.app.Dialog;
import android.view.View;

import com.df.bg.net.ForumService;
import com.df.ui.util.widget.BaseActivity;

/** Pins the topic, or unpins a pinned one; the list reloads (result 12) when the page closes. */
class TopListener implements View.OnClickListener {

	private final BBSTopicDetailActivity activity;
	private final Dialog dialog;

	TopListener(BBSTopicDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		final int top = activity.topicInfo.getIsLocked() == 0 ? 1 : 0;
		final int topicId = activity.topicInfo.getForumId();
		new TopicOperationTask(activity, top == 1 ? "置顶成功" : "已取消置顶") {
			@Override
			String call() {
				return ForumService.setTop(BaseActivity.UserSession.getToken(), topicId, top);
			}

			@Override
			void done() {
				activity.topicInfo.setIsLocked(top);
				activity.setResult(12);
			}
		}.execute();
	}
}
