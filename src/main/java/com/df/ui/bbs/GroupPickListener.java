package com.df.ui.bbs;

import android.content.DialogInterface;

import com.df.bg.view.model.GroupInfo;

import java.util.List;

/** The picked group becomes the topic's group. */
class GroupPickListener implements DialogInterface.OnClickListener {

	private final BBSTopicAddActvity activity;
	private final String[] names;
	private final List groups;

	GroupPickListener(BBSTopicAddActvity activity, String[] names, List groups) {
		this.activity = activity;
		this.names = names;
		this.groups = groups;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.groupId = ((GroupInfo) groups.get(which)).getId();
		activity.forumSelectView.setText(names[which]);
	}
}
