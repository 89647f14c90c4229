package com.df.ui.trends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.GroupInfo;

/** The picked group is the recipient: toid, tos_type "3" and its name, with result 20. */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

	private final MsgAddUserGroups activity;

	GroupItemClickListener(MsgAddUserGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof GroupInfo)) {
			return;
		}
		GroupInfo group = (GroupInfo) item;
		Bundle bundle = new Bundle();
		bundle.putInt("toid", group.getGroupId());
		bundle.putString("tos_type", "3");
		bundle.putString("tosName", group.getIntro());
		activity.setResult(20, new Intent().putExtras(bundle));
		activity.finish();
	}
}
