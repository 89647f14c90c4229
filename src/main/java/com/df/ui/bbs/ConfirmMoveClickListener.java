package com.df.ui.bbs;

import android.view.View;

import com.df.bg.db.dao.DataCounter;
import com.df.bg.db.dao.ForumDao;
import com.df.bg.net.ForumService;
import com.df.bg.view.model.ForumInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;

import java.util.LinkedList;

/** Moves the topic to the chosen board (the boards as the dialog listed them); the form closes. */
class ConfirmMoveClickListener implements View.OnClickListener {

	private final MoveTopicActivity activity;

	ConfirmMoveClickListener(MoveTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.boardNameView.getText().length() == 0) {
			ToastUtil.showMessage(activity, "请选择板块名称");
			return;
		}
		String where = "userid = " + activity.userId;
		LinkedList boards = ForumDao.query(activity, where, "forumid", "desc",
				DataCounter.getCount(activity, "ForumInfo", where), 0);
		final int forumId = ((ForumInfo) boards.get(activity.selectedBoardIndex)).getForumId();
		new TopicOperationTask(activity, "移动成功") {
			@Override
			String call() {
				return ForumService.moveTopic(BaseActivity.UserSession.getToken(), activity.topicForumId, forumId);
			}

			@Override
			void done() {
				activity.setResult(12);
				activity.finish();
			}
		}.execute();
	}
}
