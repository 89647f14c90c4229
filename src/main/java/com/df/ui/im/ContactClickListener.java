package com.df.ui.im;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A tapped contact opens the chat with them.
 */
class ContactClickListener implements ExpandableListView.OnChildClickListener {

	private final IMMainActivity activity;

	ContactClickListener(IMMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		RosterAdapter.Contact contact = activity.rosterAdapter.getChild(groupPosition, childPosition);
		IMMainActivity.startChatActivity(activity, contact.jid, contact.alias);
		return true;
	}
}
