package com.df.ui.bbs;

import android.content.Intent;
import android.view.View;

import com.df.ui.trends.MsgAddUserContacts;

/** Chooses who the topic is shared with (request 200). */
class ShareContactsClickListener implements View.OnClickListener {

	private final BBSTopicShareActvity activity;

	ShareContactsClickListener(BBSTopicShareActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, MsgAddUserContacts.class), 200);
	}
}
