package com.df.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.GroupInfo;

/**
 * A group tapped in my group list opens its details (row 0 is the list's refresh header).
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

	private final ActGroupInfoList activity;

	GroupItemClickListener(ActGroupInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 1 || position > activity.groups.size()) {
			return;
		}
		Intent intent = new Intent(activity, ActGroupDetail.class);
		intent.putExtra("id", ((GroupInfo) activity.groups.get(position - 1)).getId());
		activity.startActivityForResult(intent, 100);
	}
}
