package com.df.ui.bbs;

import android.content.DialogInterface;

import com.df.bg.view.model.ForumInfo;

import java.util.List;

/** The picked board becomes the topic's board. */
class ForumPickListener implements DialogInterface.OnClickListener {

	private final BBSTopicAddActvity activity;
	private final String[] names;
	private final List forums;

	ForumPickListener(BBSTopicAddActvity activity, String[] names, List forums) {
		this.activity = activity;
		this.names = names;
		this.forums = forums;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.forumId = ((ForumInfo) forums.get(which)).getForumId();
		activity.forumSelectView.setText(names[which]);
	}
}
