package com.df.ui.group;

import android.content.Intent;
import android.view.View;

import com.df.bg.view.model.GroupInfo;

/**
 * ActGroupInfoList's clickListener (a view whose tag is a row of my groups): opens that group's details,
 * as tapping the row does. No view of the list's rows takes it.
 */
class GroupClickListener implements View.OnClickListener {

	private final ActGroupInfoList activity;

	GroupClickListener(ActGroupInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActGroupDetail.class);
		intent.putExtra("id", ((GroupInfo) activity.groups.get((Integer) v.getTag())).getId());
		activity.startActivityForResult(intent, 100);
	}
}
