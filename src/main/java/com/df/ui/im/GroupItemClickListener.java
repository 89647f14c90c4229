package com.df.ui.im;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.GroupInfo;
import com.df.ui.im.service.XXService;

/**
 * A tapped group opens its group chat (the room <group id>@conference.<chat domain>).
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

	private final MyGroupListActivity activity;

	GroupItemClickListener(MyGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof GroupInfo)) {
			return;
		}
		GroupInfo group = (GroupInfo) item;
		Intent intent = new Intent(activity, GroupChatActivity.class);
		intent.setData(Uri.parse(group.getId() + "@conference." + XXService.DOMAIN));
		intent.putExtra("groupName", group.getIntro());
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}
}
