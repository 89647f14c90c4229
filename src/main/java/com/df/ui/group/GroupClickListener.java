package com.df.ui.group;

import android.content.Intent;
import android.view.View;

import com.df.bg.view.model.GroupInfo;

/**
 * The 进入 button of a row of my groups (its tag is the row): opens the group's space.
 */
class GroupClickListener implements View.OnClickListener {

	private final ActGroupInfoList activity;

	GroupClickListener(ActGroupInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GroupInfo group = (GroupInfo) activity.groups.get((Integer) v.getTag());
		Intent intent = new Intent(activity, ActgroupType.class);
		intent.putExtra("groupid", group.getId());
		intent.putExtra("groupName", group.getIntro());
		activity.startActivity(intent);
	}
}
