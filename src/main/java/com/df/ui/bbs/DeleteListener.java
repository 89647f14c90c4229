package com.df.ui.bbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.df.bg.db.dao.TopicDao;
import com.df.bg.net.ForumService;
import com.df.ui.util.widget.BaseActivity;

/**
 * Deletes the topic after a confirmation; the page closes with result 11 and its row index (the
 * list takes the row off).
 */
class DeleteListener implements View.OnClickListener {

	private final BBSTopicDetailActivity activity;
	private final Dialog dialog;

	DeleteListener(BBSTopicDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要删除该帖子吗?")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						final int topicId = activity.topicInfo.getForumId();
						new TopicOperationTask(activity, "删除成功") {
							@Override
							String call() {
								return ForumService.deleteTopic(BaseActivity.UserSession.getToken(), topicId);
							}

							@Override
							void done() {
								new TopicDao(activity).deleteTopic(topicId);
								activity.setResult(11, new Intent().putExtra("rowindex", activity.rowIndex));
								activity.finish();
							}
						}.execute();
					}
				}).setNegativeButton("取消", null).show();
	}
}
