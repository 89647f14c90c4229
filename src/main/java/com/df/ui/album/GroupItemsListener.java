package com.df.ui.album;

import android.content.DialogInterface;

import com.df.bg.view.model.GroupInfo;

import java.util.List;

/**
 * The group chosen in "选择上传图片对应的群组:" becomes the upload target.
 */
class GroupItemsListener implements DialogInterface.OnClickListener {

	private final AddPicActivity activity;
	private final String[] names;
	private final List groups;

	GroupItemsListener(AddPicActivity activity, String[] names, List groups) {
		this.activity = activity;
		this.names = names;
		this.groups = groups;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.groupId = ((GroupInfo) groups.get(which)).getGroupId();
		activity.groupNameValue = names[which];
		activity.albumNameText.setText(names[which]);
	}
}
