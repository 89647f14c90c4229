package com.df.ui.bbs;

import android.view.View;

import com.df.ui.util.ToastUtil;

/** Sends the reply; an empty one is refused. */
class ReplySendClickListener implements View.OnClickListener {

	private final BBSTopicReplyAddActivity activity;

	ReplySendClickListener(BBSTopicReplyAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contentEdit.getText().toString().trim().length() == 0) {
			ToastUtil.showMessage(activity, "请输入要发表的内容...");
			return;
		}
		activity.sendTask = new ReplySendTask(activity);
		activity.sendTask.execute();
	}
}
