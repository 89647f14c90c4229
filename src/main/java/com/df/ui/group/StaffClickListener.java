package com.df.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.GroupMemberInfo;
import com.df.ui.util.view.MyPersonInfoView;

/**
 * A member tapped in the member list (row 0 is the refresh header) opens the member's info.
 */
class StaffClickListener implements AdapterView.OnItemClickListener {

	final ActGroupMemberList activity;

	StaffClickListener(ActGroupMemberList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 1 || position > activity.memberList.size()) {
			return;
		}
		Intent intent = new Intent(activity, MyPersonInfoView.class);
		intent.putExtra("id", ((GroupMemberInfo) activity.memberList.get(position - 1)).getId());
		activity.startActivity(intent);
	}
}
